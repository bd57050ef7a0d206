/*
 * Lists the email retrieval size levels, each tagged with an int code from 0 to 9. forValue maps a
 * code back to a constant. Parceling uses the ordinal rather than the code; the two match only
 * because the constants are declared in code order, so reordering or renumbering them breaks
 * either parceling or forValue.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public enum ExchangeEmailSize implements Parcelable {

    HeadersOnly(0),
    HalfKb(1),
    OneKb(2),
    TwoKb(3),
    FiveKb(4),
    TenKb(5),
    TwentyKb(6),
    FiftyKb(7),
    OneHundredKb(8),
    All(9);

    private final int mValue;

    ExchangeEmailSize(final int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans every constant linearly. For example, forValue(4) returns FiveKb, and forValue(10)
     * throws IllegalArgumentException.
     */
    public static ExchangeEmailSize forValue(final int value) {
        for (final ExchangeEmailSize type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Wrong enum vlaue: " + value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The ordinal is written, not mValue. createFromParcel indexes values() with it, so an int
        // outside 0 to 9 raises ArrayIndexOutOfBoundsException there.
        dest.writeInt(ordinal());
    }

    public static final Creator<ExchangeEmailSize> CREATOR = new Creator<ExchangeEmailSize>() {
        public ExchangeEmailSize createFromParcel(final Parcel source) {
            // Parceled as the ordinal, see writeToParcel
            return ExchangeEmailSize.values()[source.readInt()];
        }

        public ExchangeEmailSize[] newArray(final int size) {
            return new ExchangeEmailSize[size];
        }
    };

}
