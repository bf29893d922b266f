/*
 * Shows a titled group of filter tags and keeps the key values of the tags the user has checked.
 * setData passes the group's label values and multi-choice flag to a MyTagGroup and registers this
 * view as its click listener. MyTagGroup flips a tag's checked state first and then calls
 * onTagClick, which copies that new state into checkedTagList. resetFilterTag rebuilds the tags so
 * all show unchecked and empties the list.
 */
package com.renrerex.batman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerex.batman.R;
import com.renrerex.captain.bean.customer.FilterTagGroupBean;
import com.renrerex.captain.bean.customer.LabelValue;
import com.renrerex.captain.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterConfigView extends RelativeLayout
implements MyTagGroup.OnMyTagClickListener{

    private TextView tvTitle;
    private MyTagGroup myTagGroup;
    private Context context;
    private List<LabelValue> labelValueList;
    private ArrayList<String> checkedTagList = new ArrayList<>();
    private HashMap<String,String[]> filterMap = new HashMap<>();
    private String[] checkedTagKeys = { "" };
    private FilterTagGroupBean filterTagGroupBean;
    private boolean multiEnable = false;
    public FilterConfigView(Context context) {
        this(context, null);
    }

    public FilterConfigView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterConfigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is attached to this view, so the findViewById calls below only work after
        // this inflate.
        LayoutInflater.from(context).inflate(R.layout.filter_config_layout, this, true);

        tvTitle = (TextView) findViewById(R.id.tv_tag_title);
        myTagGroup = (MyTagGroup) findViewById(R.id.my_tag_group);
        // The type must be set before any tags are built, because MyTagGroup styles each tag and
        // attaches its click listener by this type when the tag is created.
        myTagGroup.setTagType(MyTagGroup.TYPE_DEFAULT);
    }

    /*
        *
        * 刷新数据
        * */
    public void setData(FilterTagGroupBean filterTagGroupBean) {

        this.filterTagGroupBean = filterTagGroupBean;

        // Rebuilding the tags below shows every tag unchecked, so the checked keys start empty too.
        checkedTagList = new ArrayList<>();
        // Kept so resetFilterTag can rebuild the same tags later.
        labelValueList = filterTagGroupBean.getLabelValueList();
        multiEnable = filterTagGroupBean.isMultiEnabled();

        myTagGroup.setMultiEnable(filterTagGroupBean.isMultiEnabled());
        myTagGroup.setTags(labelValueList);
        tvTitle.setText(filterTagGroupBean.getTagGroupName());
        // onTagClick is only called after this registration, so setData must run before any click
        // is tracked.
        myTagGroup.setOnMyTagClickListener(this);
    }

    @Override
    public void onTagClick(MyTagGroup.MyTagView tagView) {

        // The tag is already toggled here, so isChecked() gives its new state; multi choice adds
        // or removes one key, single choice keeps at most one.
        if (multiEnable) {
        // 多选
            if(!tagView.isChecked()) {
                // 如过不被选中就代表在移除
                String key = tagView.getLabelValue().getKeyValue().toString();
                // Only the first matching key is removed.
                for(int i=0; i<checkedTagList.size(); i++) {
                    if(key.equals(checkedTagList.get(i).toString())) {
                        // 被移除 更新数据
                        checkedTagList.remove(i);
                        break;
                    }
                }
            } else {
                checkedTagList.add(tagView.getLabelValue().getKeyValue());
            }
        } else {
            // 单选

            if(tagView.isChecked()) {
                // 如果是被选中状态
                checkedTagList = new ArrayList<>();
                checkedTagList.add(tagView.getLabelValue().getKeyValue());
            } else {
                // 如果操作时被移除
                checkedTagList = new ArrayList<>();
            }
        }
        L.e( "checktaglist = " + checkedTagList.size() + "to string = " + checkedTagList.toString());
    }

    /*
          *
          * 重置标签
          * */
    public void resetFilterTag() {
        // Before setData there is nothing to rebuild, so only the checked list is cleared.
        if(myTagGroup != null && labelValueList!= null) {
        // 重置界面上的标签（使选中的标签全部清空
        myTagGroup.setTags(labelValueList);
    }
        checkedTagList = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy; setData, resetFilterTag and single-choice clicks swap in
     * a new list, so a list fetched earlier stops following later clicks.
     */
    public ArrayList<String> getCheckedTagList() {
        return checkedTagList;
    }

    public FilterTagGroupBean getFilterTagGroupBean() {
        return filterTagGroupBean;
    }

    public void setFilterTagGroupBean(FilterTagGroupBean filterTagGroupBean) {
        this.filterTagGroupBean = filterTagGroupBean;
    }
}
