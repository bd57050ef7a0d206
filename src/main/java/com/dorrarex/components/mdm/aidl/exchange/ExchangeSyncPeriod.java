/*
 * Lists the sync period choices. Their ints are codes from 0 to 7, not day counts: ThreeDays is 2
 * and All is 0. A Parcel carries the constant's name, and forValue turns a code back into its
 * constant.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public enum ExchangeSyncPeriod implements Parcelable {

    OneDay(1),
    ThreeDays(2),
    OneWeek(3),
    TwoWeeks(4),
    OneMonth(5),
    ThreeMonths(6),
    SixMonths(7),
    All(0);

    public static final Parcelable.Creator<ExchangeSyncPeriod> CREATOR = new Parcelable.Creator<ExchangeSyncPeriod>() {
        public ExchangeSyncPeriod createFromParcel(Parcel in) {
            return ExchangeSyncPeriod.valueOf(in.readString());
        }

        public ExchangeSyncPeriod[] newArray(int size) {
            return new ExchangeSyncPeriod[size];
        }
    };

    private final int mValue;

    private ExchangeSyncPeriod(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Each code is unique, so the order of declaration does not affect the result. For example,
     * forValue(3) returns OneWeek, and any value outside 0–7 throws IllegalArgumentException.
     */
    public static ExchangeSyncPeriod forValue(int value) {
        for (ExchangeSyncPeriod item : ExchangeSyncPeriod.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Wrong enum vlaue: " + value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name());
    }
}
