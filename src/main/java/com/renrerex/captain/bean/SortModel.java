/*
 * Contact row for a letter-grouped list, filled by app code through setters, with no JSON or
 * parcel support.
 */
package com.renrerex.captain.bean;

/**
 * 通讯录中的联系人, sortLetters为拼音首字母("#"为其他)
 */
public class SortModel {
    private String name;
    /**
     * Holds whatever setSortLetters is given; nothing here checks that it is one letter or "#".
     */
    private String sortLetters;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
