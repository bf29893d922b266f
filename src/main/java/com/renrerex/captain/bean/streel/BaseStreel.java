/*
 * Parcelable base with no fields: it writes nothing and reads nothing, so a subclass that adds
 * fields has to override writeToParcel and add a matching Parcel constructor that calls this one.
 */
package com.renrerex.captain.bean.streel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Streel的内容
 */
public class BaseStreel implements Parcelable {
    public BaseStreel() {
    }

    protected BaseStreel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BaseStreel> CREATOR = new Creator<BaseStreel>() {
        @Override
        public BaseStreel createFromParcel(Parcel in) {
            return new BaseStreel(in);
        }

        @Override
        public BaseStreel[] newArray(int size) {
            return new BaseStreel[size];
        }
    };
}
