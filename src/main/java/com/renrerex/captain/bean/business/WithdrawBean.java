/*
 * Models a withdrawal screen's data as Gson-mapped fields with plain getters and setters. Amounts
 * are kept as strings exactly as received. The item list and the how-to label and link come from
 * the JSON keys named in @SerializedName.
 */
package com.renrerex.captain.bean.business;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawBean {
    /**
     * Kept as a String, so this class does no numeric checks or rounding on the amount.
     */
    @Expose
    @SerializedName("money_to_withdraw")
    private String moneyToWithdraw;
    /**
     * Defaults to false if "has_bonus" is absent. amountOfBonus is stored separately, and nothing
     * here ties the two together.
     */
    @Expose
    @SerializedName("has_bonus")
    private boolean hasBonus;
    @Expose
    @SerializedName("amount_of_bonus")
    private String amountOfBonus;
    /**
     * The JSON key "list" maps to this field. It stays null if the key is absent.
     */
    @Expose
    @SerializedName("list")
    private List<WithdrawItem> withdrawItems;
    @Expose
    @SerializedName("how_to_label")
    private String howToLabel;
    @Expose
    @SerializedName("how_to_url")
    private String howToUrl;

    public String getMoneyToWithdraw() {
        return moneyToWithdraw;
    }

    public void setMoneyToWithdraw(String moneyToWithdraw) {
        this.moneyToWithdraw = moneyToWithdraw;
    }

    public boolean isHasBonus() {
        return hasBonus;
    }

    public void setHasBonus(boolean hasBonus) {
        this.hasBonus = hasBonus;
    }

    public String getAmountOfBonus() {
        return amountOfBonus;
    }

    public void setAmountOfBonus(String amountOfBonus) {
        this.amountOfBonus = amountOfBonus;
    }

    /**
     * Returns the stored list itself, so changes to it by the caller are seen by this bean.
     */
    public List<WithdrawItem> getWithdrawItems() {
        return withdrawItems;
    }

    public void setWithdrawItems(List<WithdrawItem> withdrawItems) {
        this.withdrawItems = withdrawItems;
    }

    public String getHowToLabel() {
        return howToLabel;
    }

    public void setHowToLabel(String howToLabel) {
        this.howToLabel = howToLabel;
    }

    public String getHowToUrl() {
        return howToUrl;
    }

    public void setHowToUrl(String howToUrl) {
        this.howToUrl = howToUrl;
    }
}
