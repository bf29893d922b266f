/*
 * Groups the home page data into four lists: search entries, middle tab items, operate items and
 * tags. None of the fields carries @Expose, so a Gson instance that excludes unexposed fields
 * would leave all four null. With default naming, each JSON key is the field name.
 */
package com.renrerex.captain.bean.main;

import java.util.List;

/***
 * 主页数据bean
 */
public class MainBean {
    private List<MainSearchBean> mainSearchBean;
    private List<MainMiddleTab> mainMiddleTab;
    /**
     * A list of lists: operate items arrive already split into groups, one inner list per group.
     */
    private List<List<MainOperate>> mainOperate;
    private List<MainTag> mainTag;

    public List<MainSearchBean> getMainSearchBean() {
        return mainSearchBean;
    }

    public void setMainSearchBean(List<MainSearchBean> mainSearchBean) {
        this.mainSearchBean = mainSearchBean;
    }

    public List<MainMiddleTab> getMainMiddleTab() {
        return mainMiddleTab;
    }

    public void setMainMiddleTab(List<MainMiddleTab> mainMiddleTab) {
        this.mainMiddleTab = mainMiddleTab;
    }

    public List<List<MainOperate>> getMainOperate() {
        return mainOperate;
    }

    public void setMainOperate(List<List<MainOperate>> mainOperate) {
        this.mainOperate = mainOperate;
    }

    public List<MainTag> getMainTag() {
        return mainTag;
    }

    public void setMainTag(List<MainTag> mainTag) {
        this.mainTag = mainTag;
    }
}
