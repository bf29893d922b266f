/*
 * Reservation model that Gson fills from snake_case JSON keys and that can be written to an
 * Android Parcel together with its User, Order and Review. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, and it rebuilds the three nested objects as
 * Parcelables through their own CREATOR fields. Only getters exist, so values come either from
 * JSON or from a Parcel.
 */
package com.renrerex.captain.bean.reservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrerex.captain.bean.User;
import com.renrerex.captain.bean.order.Order;

/**
 * 预约. status: 0未确认 1已确认 2已签到; orderStatus: 0正常 1取消 2未到店 3未确定.
 * expectedDate为yyyy-MM-dd, expectStart/expectEnd为HH:mm, confirm*Time为yyyy-MM-dd HH:mm.
 */
public class Reservation implements Parcelable {
    @Expose
    private int id;
    @Expose
    private User user;
    @Expose
    private int status;
    @Expose
    @SerializedName("order_status")
    private int orderStatus;
    @Expose
    @SerializedName("expected_date")
    private String expectedDate;
    @Expose
    @SerializedName("expect_start")
    private String expectStart;
    @Expose
    @SerializedName("expect_end")
    private String expectEnd;
    @Expose
    @SerializedName("confirm_start_time")
    private String confirmStartTime;
    @Expose
    @SerializedName("confirm_end_time")
    private String confirmEndTime;
    @Expose
    @SerializedName("cancel_reason")
    private String cancelReason;
    @Expose
    @SerializedName("has_gift")
    private boolean hasGift;
    @Expose
    @SerializedName("has_review")
    private boolean hasReview;
    @Expose
    private Order order;
    @Expose
    private Review review;

    public Reservation() {
    }

    /**
     * This must read every field in the same order and with the same type that writeToParcel
     * writes it; a field added to one side and not the other shifts every later value.
     */
    protected Reservation(Parcel in) {
        id = in.readInt();
        // readParcelable needs the class loader of the stored type, and a user written as null by
        // writeParcelable comes back as null.
        user = in.readParcelable(User.class.getClassLoader());
        status = in.readInt();
        orderStatus = in.readInt();
        expectedDate = in.readString();
        expectStart = in.readString();
        expectEnd = in.readString();
        confirmStartTime = in.readString();
        confirmEndTime = in.readString();
        cancelReason = in.readString();
        // The flags travel as ints: writeToParcel stores 1 for true and 0 for false, and here only
        // 1 reads back as true.
        hasGift = in.readInt() == 1;
        hasReview = in.readInt() == 1;
        // Order and Review are nested Parcelables, and each is rebuilt by its own CREATOR.
        order = in.readParcelable(Order.class.getClassLoader());
        review = in.readParcelable(Review.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public int getStatus() {
        return status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public String getExpectStart() {
        return expectStart;
    }

    public String getExpectEnd() {
        return expectEnd;
    }

    public String getConfirmStartTime() {
        return confirmStartTime;
    }

    public String getConfirmEndTime() {
        return confirmEndTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public boolean isHasReview() {
        return hasReview;
    }

    public Order getOrder() {
        return order;
    }

    public Review getReview() {
        return review;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here has to match the Parcel constructor field for field.
        dest.writeInt(id);
        dest.writeParcelable(user, flags);
        dest.writeInt(status);
        dest.writeInt(orderStatus);
        dest.writeString(expectedDate);
        dest.writeString(expectStart);
        dest.writeString(expectEnd);
        dest.writeString(confirmStartTime);
        dest.writeString(confirmEndTime);
        dest.writeString(cancelReason);
        // Each boolean becomes 1 or 0 to match the == 1 test on the reading side.
        dest.writeInt(hasGift ? 1 : 0);
        dest.writeInt(hasReview ? 1 : 0);
        dest.writeParcelable(order, flags);
        dest.writeParcelable(review, flags);
    }

    /**
     * readParcelable looks up this field to rebuild a Reservation from a Parcel.
     */
    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };

    /**
     * 店主对顾客的评价, level: 0优 1良 2差
     */
    public static class Review implements Parcelable {
        /**
         * This is the only field, so the Parcel form of a Review is a single int, written by
         * writeToParcel and read back by the Parcel constructor.
         */
        @Expose
        private int level;

        public Review() {
        }

        protected Review(Parcel in) {
            level = in.readInt();
        }

        public int getLevel() {
            return level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(level);
        }

        /**
         * Reservation's readParcelable call uses this to rebuild the nested review.
         */
        public static final Creator<Review> CREATOR = new Creator<Review>() {
            @Override
            public Review createFromParcel(Parcel in) {
                return new Review(in);
            }

            @Override
            public Review[] newArray(int size) {
                return new Review[size];
            }
        };
    }
}
