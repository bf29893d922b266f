/*
 * Has the same shape as OfferingReservation but reads post_data as a SingleProduction. The same
 * JSON key therefore yields a different object depending on which Reservation subclass is
 * deserialized.
 */
package com.renrerex.captain.bean.reservation;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrerex.captain.bean.SingleProduction;

public class SingleProductionReservation extends Reservation {
    @Expose
    @SerializedName("post_data")
    private SingleProduction singleProduction;

    protected SingleProductionReservation(Parcel in) {
        super(in);
    }

    public SingleProduction getSingleProduction() {
        return singleProduction;
    }

    public void setSingleProduction(SingleProduction singleProduction) {
        this.singleProduction = singleProduction;
    }
}
