/*
 * Consumption record that Gson fills from JSON and that screens pass to each other as a
 * Parcelable, with its customer nested as a BuyerDetailNew parcel. The server's permission flags
 * and the two local flags are packed into one boolean array of seven entries. writeToParcel and
 * the Parcel constructor must therefore agree on the array length and on the position of each
 * flag.
 */
package com.renrerex.captain.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消费记录. money为数字字符串; level 0优 1良 2差; *Editable表示该项可否修改.
 * isNative(本地新建, 尚未提交)和selected只在本地使用.
 */
public class ConsumeRecordsInfo implements Parcelable {
    @Expose
    private int id;
    @Expose
    private String date;
    /**
     * The amount is kept as a string, and setMoney stores whatever text it gets without checking
     * it.
     */
    @Expose
    private String money;
    /**
     * setLevel does not check the range, so callers must keep to the codes in the class note.
     */
    @Expose
    private int level;
    @Expose
    @SerializedName("deal_remark")
    private String dealRemark;
    @Expose
    @SerializedName("date_editable")
    private boolean dateEditable;
    @Expose
    @SerializedName("level_editable")
    private boolean levelEditable;
    @Expose
    @SerializedName("money_editable")
    private boolean moneyEditable;
    @Expose
    @SerializedName("remark_editable")
    private boolean remarkEditable;
    @Expose
    private boolean deletable;
    @Expose
    private BuyerDetailNew customer;
    private boolean isNative;
    /**
     * Local selection flag, carried at array position 6 of the parcel.
     */
    private boolean selected;

    public ConsumeRecordsInfo() {
    }

    protected ConsumeRecordsInfo(Parcel in) {
        id = in.readInt();
        date = in.readString();
        money = in.readString();
        level = in.readInt();
        dealRemark = in.readString();
        // This length must equal that of the array written by writeToParcel, because
        // readBooleanArray throws on a length mismatch. Adding a flag means growing both sides.
        boolean[] flags = new boolean[7];
        in.readBooleanArray(flags);
        // Positions are 0 date, 1 level, 2 money, 3 remark editability, 4 deletable, 5 isNative
        // and 6 selected, matching the array literal in writeToParcel.
        dateEditable = flags[0];
        levelEditable = flags[1];
        moneyEditable = flags[2];
        remarkEditable = flags[3];
        deletable = flags[4];
        isNative = flags[5];
        selected = flags[6];
        // The customer is read last with BuyerDetailNew's class loader so that its CREATOR can be
        // found. A null customer written by writeParcelable comes back as null.
        customer = in.readParcelable(BuyerDetailNew.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDealRemark() {
        return dealRemark;
    }

    public void setDealRemark(String dealRemark) {
        this.dealRemark = dealRemark;
    }

    public boolean isDateEditable() {
        return dateEditable;
    }

    public boolean isLevelEditable() {
        return levelEditable;
    }

    public boolean isMoneyEditable() {
        return moneyEditable;
    }

    public boolean isRemarkEditable() {
        return remarkEditable;
    }

    public boolean isDeletable() {
        return deletable;
    }

    /**
     * deletable is the only server permission with a setter here; the editability flags cannot
     * change after parsing.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public BuyerDetailNew getCustomer() {
        return customer;
    }

    public void setCustomer(BuyerDetailNew customer) {
        this.customer = customer;
    }

    public void setIsNative(boolean isNative) {
        this.isNative = isNative;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeString(money);
        dest.writeInt(level);
        dest.writeString(dealRemark);
        dest.writeBooleanArray(new boolean[]{dateEditable, levelEditable, moneyEditable, remarkEditable,
                deletable, isNative, selected});
        // The same flags are passed on, so the nested customer writes itself with them.
        dest.writeParcelable(customer, flags);
    }

    /**
     * Android uses this factory to rebuild records from a parcel; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<ConsumeRecordsInfo> CREATOR = new Creator<ConsumeRecordsInfo>() {
        @Override
        public ConsumeRecordsInfo createFromParcel(Parcel in) {
            return new ConsumeRecordsInfo(in);
        }

        @Override
        public ConsumeRecordsInfo[] newArray(int size) {
            return new ConsumeRecordsInfo[size];
        }
    };
}
