/*
 * Gson model that maps key_value and label_text onto two string fields; it also has setters, so
 * entries can be built in code as well as parsed from JSON.
 */
package com.renrerex.captain.bean.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 排序/筛选项: keyValue为提交用的键, labelText为显示文字
 */
public class LabelValue {
    @Expose
    @SerializedName("key_value")
    private String keyValue;
    @Expose
    @SerializedName("label_text")
    private String labelText;

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }
}
