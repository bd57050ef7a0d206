/*
 * Lists the two roaming sync choices, each carrying an int from getValue (Manual 0,
 * UseSyncSettings 1). A Parcel holds the constant's name, not the int, so renaming a constant
 * stops an older name from being read back.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public enum ExchangeRoamingSchedule implements Parcelable {

    Manual(0), UseSyncSettings(1);

    public static final Parcelable.Creator<ExchangeRoamingSchedule> CREATOR = new Parcelable.Creator<ExchangeRoamingSchedule>() {
        public ExchangeRoamingSchedule createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException if the name read matches no constant.
            return ExchangeRoamingSchedule.valueOf(in.readString());
        }

        public ExchangeRoamingSchedule[] newArray(int size) {
            return new ExchangeRoamingSchedule[size];
        }
    };

    private final int mValue;

    private ExchangeRoamingSchedule(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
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
