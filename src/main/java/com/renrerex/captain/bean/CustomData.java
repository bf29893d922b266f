/*
 * Contact imported from the phone book, holding only a name and a mobile number. It is passed
 * between screens as a Parcelable and has no Gson annotations.
 */
package com.renrerex.captain.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从通讯录导入的联系人
 */
public class CustomData implements Parcelable {
    private String customerName;
    private String mobile;

    public CustomData() {
    }

    /**
     * Reads customerName and then mobile, the order in which writeToParcel writes them; swapping
     * either side swaps the two values.
     */
    protected CustomData(Parcel in) {
        customerName = in.readString();
        mobile = in.readString();
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerName);
        dest.writeString(mobile);
    }

    /**
     * Android uses this factory to rebuild contacts and arrays of them from a parcel.
     */
    public static final Creator<CustomData> CREATOR = new Creator<CustomData>() {
        @Override
        public CustomData createFromParcel(Parcel in) {
            return new CustomData(in);
        }

        @Override
        public CustomData[] newArray(int size) {
            return new CustomData[size];
        }
    };
}
