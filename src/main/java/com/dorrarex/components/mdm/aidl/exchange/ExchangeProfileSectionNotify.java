/*
 * Holds the notification settings of an Exchange account profile (vibrate always, vibrate when
 * silent, and whether to notify at all) and passes them between processes as an Android
 * Parcelable. CREATOR builds instances through the Parcel constructor, which calls readFromParcel.
 * writeToParcel and readFromParcel each handle the three flags as single bytes in the same order,
 * so both must change together. equals and hashCode use the same three fields.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeProfileSectionNotify implements Parcelable {
    public static final boolean IS_EMAIL_NOTIFICATION_VIBRATE_ALWAYS_DEFAULT = false;
    public static final boolean IS_EMAIL_NOTIFICATION_VIBRATE_WHEN_SILENT_DEFAULT = false;
    /**
     * Notification starts on, while both vibrate options start off.
     */
    public static final boolean IS_NOTIFY_DEFAULT = true;

    private boolean mIsEmailNotificationVibrateAlways = IS_EMAIL_NOTIFICATION_VIBRATE_ALWAYS_DEFAULT;
    private boolean mIsEmailNotificationVibrateWhenSilent = IS_EMAIL_NOTIFICATION_VIBRATE_WHEN_SILENT_DEFAULT;
    /**
     * The field initializers give the no-argument constructor its defaults, and the Parcel
     * constructor overwrites all three.
     */
    private boolean mIsNotify = IS_NOTIFY_DEFAULT;

    /**
     * Instantiates a new exchange profile section notify.
     */
    public ExchangeProfileSectionNotify() {
    }

    /**
     * Instantiates a new exchange profile section notify.
     *
     * @param source the source
     */
    public ExchangeProfileSectionNotify(Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(Parcel in) {
        // Any nonzero byte reads as true. The three bytes must be consumed in the order
        // writeToParcel wrote them.
        mIsEmailNotificationVibrateAlways = (in.readByte() != 0);
        mIsEmailNotificationVibrateWhenSilent = (in.readByte() != 0);
        mIsNotify = (in.readByte() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte)(mIsEmailNotificationVibrateAlways ? 1 : 0));
        dest.writeByte((byte)(mIsEmailNotificationVibrateWhenSilent ? 1 : 0));
        dest.writeByte((byte)(mIsNotify ? 1 : 0));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses 1231 and 1237 for true and false, as Boolean.hashCode does. With the defaults
        // (false, false, true), the result goes from 1 to 31+1237=1268, then 31*1268+1237=40545,
        // then 31*40545+1231=1258126.
        result = prime * result + (mIsEmailNotificationVibrateAlways ? 1231 : 1237);
        result = prime * result + (mIsEmailNotificationVibrateWhenSilent ? 1231 : 1237);
        result = prime * result + (mIsNotify ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ExchangeProfileSectionNotify))
            return false;
        ExchangeProfileSectionNotify other = (ExchangeProfileSectionNotify)obj;
        // All three flags must match for the objects to be equal.
        if (mIsEmailNotificationVibrateAlways != other.mIsEmailNotificationVibrateAlways)
            return false;
        if (mIsEmailNotificationVibrateWhenSilent != other.mIsEmailNotificationVibrateWhenSilent)
            return false;
        if (mIsNotify != other.mIsNotify)
            return false;
        return true;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<ExchangeProfileSectionNotify> CREATOR = new Parcelable.Creator<ExchangeProfileSectionNotify>() {

        public ExchangeProfileSectionNotify createFromParcel(Parcel in) {
            return new ExchangeProfileSectionNotify(in);
        }

        public ExchangeProfileSectionNotify[] newArray(int size) {
            return new ExchangeProfileSectionNotify[size];
        }
    };

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ExchangeProfileSectionNotify/");
        sb.append("mIsEmailNotificationVibrateAlways=").append(mIsEmailNotificationVibrateAlways);
        sb.append(", mIsEmailNotificationVibrateWhenSilent=").append(mIsEmailNotificationVibrateWhenSilent);
        sb.append(", mIsNotify=").append(mIsNotify);
        sb.append("]");
        return sb.toString();
    }

    public boolean isEmailNotificationVibrateAlways() {
        return mIsEmailNotificationVibrateAlways;
    }

    public boolean isEmailNotificationVibrateWhenSilent() {
        return mIsEmailNotificationVibrateWhenSilent;
    }

    public boolean isNotify() {
        return mIsNotify;
    }

    public void setEmailNotificationVibrateAlways(boolean isEmailNotificationVibrateAlways) {
        mIsEmailNotificationVibrateAlways = isEmailNotificationVibrateAlways;
    }

    public void setEmailNotificationVibrateWhenSilent(boolean isEmailNotificationVibrateWhenSilent) {
        mIsEmailNotificationVibrateWhenSilent = isEmailNotificationVibrateWhenSilent;
    }

    /**
     * Turning this off leaves both vibrate flags unchanged, because the three settings are stored
     * independently.
     */
    public void setNotify(boolean isNotify) {
        mIsNotify = isNotify;
    }

}
