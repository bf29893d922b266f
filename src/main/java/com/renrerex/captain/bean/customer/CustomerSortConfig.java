/*
 * Describes one customer sort option as Gson-mapped data. The JSON keys type, id, key, title and
 * items map to renamed Java fields. The items hold a list of LabelValue entries.
 */
package com.renrerex.captain.bean.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerSortConfig {
    /**
     * Stored as a raw int and defaults to 0 if "type" is missing. No meaning for the values is
     * defined here.
     */
    @Expose
    @SerializedName("type")
    private int configType;
    /**
     * The JSON "id" is stored in the field sortConfig, so getSortConfig returns that id.
     */
    @Expose
    @SerializedName("id")
    private String sortConfig;
    @Expose
    @SerializedName("key")
    private String sortKey;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Stays null, not empty, when "items" is absent. Callers must check for null before iterating.
     */
    @Expose
    @SerializedName("items")
    private List<LabelValue> labelValueList;

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public String getSortConfig() {
        return sortConfig;
    }

    public void setSortConfig(String sortConfig) {
        this.sortConfig = sortConfig;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LabelValue> getLabelValueList() {
        return labelValueList;
    }

    public void setLabelValueList(List<LabelValue> labelValueList) {
        this.labelValueList = labelValueList;
    }
}
