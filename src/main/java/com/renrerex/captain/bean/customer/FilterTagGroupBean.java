/*
 * Describes one group of filter tags read from JSON by Gson. Each group has a key, a display name,
 * a multi-select flag and a LabelValue list. The values are only stored and returned, with no
 * checks.
 */
package com.renrerex.captain.bean.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterTagGroupBean {
    @Expose
    @SerializedName("key")
    private String tagKey;
    @Expose
    @SerializedName("group_name")
    private String tagGroupName;
    /**
     * Defaults to false when "multi_enabled" is absent. No code here enforces single or multiple
     * selection.
     */
    @Expose
    @SerializedName("multi_enabled")
    private boolean multiEnabled;
    /**
     * Uses the same "items" key and element type as CustomerSortConfig, but it stays null when the
     * key is missing.
     */
    @Expose
    @SerializedName("items")
    private List<LabelValue> labelValueList;

    public String getTagKey() {
        return tagKey;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public String getTagGroupName() {
        return tagGroupName;
    }

    public void setTagGroupName(String tagGroupName) {
        this.tagGroupName = tagGroupName;
    }

    public boolean isMultiEnabled() {
        return multiEnabled;
    }

    public void setMultiEnabled(boolean multiEnabled) {
        this.multiEnabled = multiEnabled;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<LabelValue> getLabelValueList() {
        return labelValueList;
    }

    public void setLabelValueList(List<LabelValue> labelValueList) {
        this.labelValueList = labelValueList;
    }
}
