/*
 * A Reservation whose post_data JSON object is parsed as an Offering. Gson takes the target type
 * from this field's declaration, so the reservation class chosen decides how post_data is read.
 */
package com.renrerex.captain.bean.reservation;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrerex.captain.bean.Offering;

public class OfferingReservation extends Reservation {
    @Expose
    @SerializedName("post_data")
    private Offering offering;

    public Offering getOffering() {
        return offering;
    }

    public void setOffering(Offering offering) {
        this.offering = offering;
    }

    protected OfferingReservation(Parcel in) {
        super(in);
    }
}
