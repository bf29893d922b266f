/*
 * Store payout account read from JSON by Gson. Each snake_case key maps by @SerializedName to a
 * camelCase field, and all eight fields are read-only strings.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 店铺收款账户; pic*为证件照片的完整地址
 */
public class StoreBankAccount {
    @Expose
    @SerializedName("bank_name")
    private String bankName;
    @Expose
    @SerializedName("branch_name")
    private String branchName;
    @Expose
    @SerializedName("card_holder_name")
    private String cardHolderName;
    /**
     * The account number is kept as a string, so leading zeros and long digit runs are not lost to
     * numeric parsing.
     */
    @Expose
    @SerializedName("bank_number")
    private String bankNumber;
    /**
     * The identity card number is also kept as the received string.
     */
    @Expose
    @SerializedName("identity_card_id")
    private String identityCardId;
    /**
     * These three photo addresses are used as they are; this class adds no base address to them.
     */
    @Expose
    @SerializedName("pic_idcard")
    private String picIdCard;
    @Expose
    @SerializedName("pic_paycard")
    private String picPayCard;
    @Expose
    @SerializedName("pic_businesscard")
    private String picBusinessCard;

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getIdentityCardId() {
        return identityCardId;
    }

    public String getPicIdCard() {
        return picIdCard;
    }

    public String getPicPayCard() {
        return picPayCard;
    }

    public String getPicBusinessCard() {
        return picBusinessCard;
    }
}
