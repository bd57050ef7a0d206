/*
 * Lists the sync interval choices, each with an int value. Timed intervals are in minutes, from
 * FiveMinutes at 5 to TwelweHours at 720 (12 × 60), while AutomaticPush is -2 and Never is -1. A
 * Parcel carries the constant's name, read back through valueOf, and forValue maps an int back to
 * its constant.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public enum ExchangeSyncInterval implements Parcelable {

    AutomaticPush(-2),
    Never(-1),
    FiveMinutes(5),
    TenMinutes(10),
    FifteenMinutes(15),
    ThirtyMinutes(30),
    OneHour(60),
    FourHours(240),
    TwelweHours(720);

    public static final Parcelable.Creator<ExchangeSyncInterval> CREATOR = new Parcelable.Creator<ExchangeSyncInterval>() {
        public ExchangeSyncInterval createFromParcel(Parcel in) {
            return ExchangeSyncInterval.valueOf(in.readString());
        }

        public ExchangeSyncInterval[] newArray(int size) {
            return new ExchangeSyncInterval[size];
        }
    };

    private final int mValue;

    private ExchangeSyncInterval(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans the constants in order; the values are distinct, so at most one can match. For
     * example, forValue(60) returns OneHour, and forValue(20) throws IllegalArgumentException.
     */
    public static ExchangeSyncInterval forValue(int value) {
        for (ExchangeSyncInterval item : ExchangeSyncInterval.values()) {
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
