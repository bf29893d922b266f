/*
 * Wraps one Gson-mapped record, an int type plus the JSON "data" object held as a BaseStreel, and
 * lets it cross Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: type first, then the nested BaseStreel.
 */
package com.renrerex.captain.bean.streel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Streel implements Parcelable {
    @Expose
    private int type;
    @Expose
    @SerializedName("data")
    private BaseStreel baseStreel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseStreel getBaseStreel() {
        return baseStreel;
    }

    public void setBaseStreel(BaseStreel baseStreel) {
        this.baseStreel = baseStreel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.baseStreel,i);
    }

    public static final Creator<Streel> CREATOR = new Creator<Streel>() {
        @Override
        public Streel createFromParcel(Parcel in) {
            return new Streel(in);
        }

        @Override
        public Streel[] newArray(int size) {
            return new Streel[size];
        }
    };

    protected Streel(Parcel in) {
        this.type = in.readInt();
        // Uses BaseStreel's class loader so the nested parcelable's class can be resolved on read;
        // a null written by writeParcelable reads back as null.
        this.baseStreel = in.readParcelable(BaseStreel.class.getClassLoader());
    }
}
