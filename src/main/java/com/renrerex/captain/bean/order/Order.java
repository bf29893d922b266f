/*
 * Order model filled by Gson from amount_money and made Parcelable so it can be written inside a
 * Reservation; writeToParcel and the Parcel constructor handle the single string in the same
 * order.
 */
package com.renrerex.captain.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 订单; amountMoney为消费金额
 */
public class Order implements Parcelable {
    @Expose
    @SerializedName("amount_money")
    private String amountMoney;

    public Order() {
    }

    protected Order(Parcel in) {
        amountMoney = in.readString();
    }

    public String getAmountMoney() {
        return amountMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amountMoney);
    }

    /**
     * Android looks up this static CREATOR to rebuild an Order from a Parcel; Reservation's
     * readParcelable call reaches it with this class's loader.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
