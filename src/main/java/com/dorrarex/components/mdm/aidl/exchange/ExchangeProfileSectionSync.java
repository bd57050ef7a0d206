/*
 * Holds the synchronization settings of an Exchange account profile (lookback periods, sync
 * intervals, peak window and days, roaming schedule, and contact and calendar sync values) and
 * moves them between processes as an Android Parcelable. writeToParcel writes every field as a
 * single int, and readFromParcel reads them back in the same order. Enum fields go through
 * getValue and forValue, except the roaming schedule, which is read back as an array index.
 * CREATOR rebuilds instances through the Parcel constructor, and equals and hashCode both use all
 * ten fields.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeProfileSectionSync implements Parcelable {
    public static final ExchangeSyncPeriod SYNC_LOOKBACK_DEFAULT = ExchangeSyncPeriod.All;
    public static final ExchangeSyncInterval SYNC_INTERVAL_DEFAULT = ExchangeSyncInterval.AutomaticPush;
    public static final int PEAK_START_TIME_DEFAULT = 480;
    public static final int PEAK_END_TIME_DEFAULT = 1080;
    /**
     * Peak start, end and days are plain ints copied through unchanged. Nothing in this class
     * checks their range or that start comes before end.
     */
    public static final int PEAK_DAYS_DEFAULT = 62;
    public static final ExchangeSyncInterval OFF_PEAK_SYNC_SCHEDULE_DEFAULT = ExchangeSyncInterval.AutomaticPush;
    public static final ExchangeRoamingSchedule ROAMING_SYNC_SCHEDULE_DEFAULT = ExchangeRoamingSchedule.Manual;
    public static final ExchangeSyncPeriod PERIOD_CALENDAR_DEFAULT = ExchangeSyncPeriod.All;
    /**
     * Contact and calendar sync are ints, not booleans, and default to 1. They are stored and
     * parceled exactly as given.
     */
    public static final int SYNC_CONTACTS_DEFAULT = 1;
    public static final int SYNC_CALENDAR_DEFAULT = 1;

    /**
     * The field initializers give the no-argument constructor every *_DEFAULT value, and the
     * Parcel constructor replaces all of them.
     */
    private ExchangeSyncPeriod mSyncLookback = SYNC_LOOKBACK_DEFAULT;
    private ExchangeSyncInterval mSyncInterval = SYNC_INTERVAL_DEFAULT;
    private int mPeakStartTime = PEAK_START_TIME_DEFAULT;
    private int mPeakEndTime = PEAK_END_TIME_DEFAULT;
    private int mPeakDays = PEAK_DAYS_DEFAULT;
    private ExchangeSyncInterval mOffPeakSyncSchedule = OFF_PEAK_SYNC_SCHEDULE_DEFAULT;
    private ExchangeRoamingSchedule mRoamingSyncSchedule = ROAMING_SYNC_SCHEDULE_DEFAULT;
    private ExchangeSyncPeriod mPeriodCalendar = PERIOD_CALENDAR_DEFAULT;
    private int mSyncContacts = SYNC_CONTACTS_DEFAULT;
    private int mSyncCalendar = SYNC_CALENDAR_DEFAULT;

    /**
     * Instantiates a new exchange profile section sync.
     */
    public ExchangeProfileSectionSync() {
    }

    /**
     * Instantiates a new exchange profile section sync.
     *
     * @param source the source
     */
    public ExchangeProfileSectionSync(Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(Parcel in) {
        // Each field takes one int from the parcel. Ten ints are read, matching the ten written by
        // writeToParcel, and the order must match it exactly.
        mSyncLookback = ExchangeSyncPeriod.forValue(in.readInt());
        mSyncInterval = ExchangeSyncInterval.forValue(in.readInt());
        mPeakStartTime = in.readInt();
        mPeakEndTime = in.readInt();
        mPeakDays = in.readInt();
        mOffPeakSyncSchedule = ExchangeSyncInterval.forValue(in.readInt());
        // The roaming schedule is found by using the int as an index into
        // ExchangeRoamingSchedule.values(). The int must lie between 0 and the number of constants
        // minus one, or an ArrayIndexOutOfBoundsException is thrown.
        mRoamingSyncSchedule = ExchangeRoamingSchedule.values()[in.readInt()];
        mPeriodCalendar = ExchangeSyncPeriod.forValue(in.readInt());
        mSyncContacts = in.readInt();
        mSyncCalendar = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every enum field must be non-null here, since getValue is called on each one.
        dest.writeInt(mSyncLookback.getValue());
        dest.writeInt(mSyncInterval.getValue());
        dest.writeInt(mPeakStartTime);
        dest.writeInt(mPeakEndTime);
        dest.writeInt(mPeakDays);
        dest.writeInt(mOffPeakSyncSchedule.getValue());
        // readFromParcel uses this number as an index into values(), so getValue must give the
        // constant's position for a round trip to restore the same constant.
        dest.writeInt(mRoamingSyncSchedule.getValue());
        dest.writeInt(mPeriodCalendar.getValue());
        dest.writeInt(mSyncContacts);
        dest.writeInt(mSyncCalendar);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Enum hash codes come from object identity, so the result can differ between processes.
        // The int fields are added as they are, each after multiplying the running result by 31.
        result = prime * result + ((mOffPeakSyncSchedule == null) ? 0 : mOffPeakSyncSchedule.hashCode());
        result = prime * result + mPeakDays;
        result = prime * result + mPeakEndTime;
        result = prime * result + mPeakStartTime;
        result = prime * result + ((mPeriodCalendar == null) ? 0 : mPeriodCalendar.hashCode());
        result = prime * result + ((mRoamingSyncSchedule == null) ? 0 : mRoamingSyncSchedule.hashCode());
        result = prime * result + mSyncCalendar;
        result = prime * result + mSyncContacts;
        result = prime * result + ((mSyncInterval == null) ? 0 : mSyncInterval.hashCode());
        result = prime * result + ((mSyncLookback == null) ? 0 : mSyncLookback.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ExchangeProfileSectionSync))
            return false;
        ExchangeProfileSectionSync other = (ExchangeProfileSectionSync)obj;
        // Enum fields are compared by reference, which is enough for singleton constants, and the
        // int fields are compared by value.
        if (mOffPeakSyncSchedule != other.mOffPeakSyncSchedule)
            return false;
        if (mPeakDays != other.mPeakDays)
            return false;
        if (mPeakEndTime != other.mPeakEndTime)
            return false;
        if (mPeakStartTime != other.mPeakStartTime)
            return false;
        if (mPeriodCalendar != other.mPeriodCalendar)
            return false;
        if (mRoamingSyncSchedule != other.mRoamingSyncSchedule)
            return false;
        if (mSyncCalendar != other.mSyncCalendar)
            return false;
        if (mSyncContacts != other.mSyncContacts)
            return false;
        if (mSyncInterval != other.mSyncInterval)
            return false;
        if (mSyncLookback != other.mSyncLookback)
            return false;
        return true;
    }

    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<ExchangeProfileSectionSync> CREATOR = new Parcelable.Creator<ExchangeProfileSectionSync>() {

        public ExchangeProfileSectionSync createFromParcel(Parcel in) {
            return new ExchangeProfileSectionSync(in);
        }

        public ExchangeProfileSectionSync[] newArray(int size) {
            return new ExchangeProfileSectionSync[size];
        }
    };

    /**
     * Writes each field as name=value in declaration order.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ExchangeSyncSectionProfile/");
        sb.append("mSyncLookback=").append(mSyncLookback);
        sb.append(", mSyncInterval=").append(mSyncInterval);
        sb.append(", mPeakStartTime=").append(mPeakStartTime);
        sb.append(", mPeakEndTime=").append(mPeakEndTime);
        sb.append(", mPeakDays=").append(mPeakDays);
        sb.append(", mOffPeakSyncSchedule=").append(mOffPeakSyncSchedule);
        sb.append(", mRoamingSyncSchedule=").append(mRoamingSyncSchedule);
        sb.append(", mPeriodCalendar=").append(mPeriodCalendar);
        sb.append(", mSyncContacts=").append(mSyncContacts);
        sb.append(", mSyncCalendar=").append(mSyncCalendar);
        sb.append("]");
        return sb.toString();
    }

    public ExchangeSyncPeriod getSyncLookback() {
        return mSyncLookback;
    }

    public ExchangeSyncInterval getSyncInterval() {
        return mSyncInterval;
    }

    public int getPeakStartTime() {
        return mPeakStartTime;
    }

    public int getPeakEndTime() {
        return mPeakEndTime;
    }

    public int getPeakDays() {
        return mPeakDays;
    }

    public ExchangeSyncInterval getOffPeakSyncSchedule() {
        return mOffPeakSyncSchedule;
    }

    public ExchangeRoamingSchedule getRoamingSyncSchedule() {
        return mRoamingSyncSchedule;
    }

    public ExchangeSyncPeriod getPeriodCalendar() {
        return mPeriodCalendar;
    }

    public int getSyncContacts() {
        return mSyncContacts;
    }

    public int getSyncCalendar() {
        return mSyncCalendar;
    }

    public void setSyncLookback(ExchangeSyncPeriod syncLookback) {
        mSyncLookback = syncLookback;
    }

    public void setSyncInterval(ExchangeSyncInterval syncInterval) {
        mSyncInterval = syncInterval;
    }

    public void setPeakStartTime(int peakStartTime) {
        mPeakStartTime = peakStartTime;
    }

    public void setPeakEndTime(int peakEndTime) {
        mPeakEndTime = peakEndTime;
    }

    public void setPeakDays(int peakDays) {
        mPeakDays = peakDays;
    }

    public void setOffPeakSyncSchedule(ExchangeSyncInterval offPeakSyncSchedule) {
        mOffPeakSyncSchedule = offPeakSyncSchedule;
    }

    /**
     * A null schedule is accepted here, but writeToParcel throws NullPointerException when it
     * calls getValue on it.
     */
    public void setRoamingSyncSchedule(ExchangeRoamingSchedule roamingSyncSchedule) {
        mRoamingSyncSchedule = roamingSyncSchedule;
    }

    public void setPeriodCalendar(ExchangeSyncPeriod periodCalendar) {
        mPeriodCalendar = periodCalendar;
    }

    /**
     * Any int is accepted, and the default is 1.
     */
    public void setSyncContacts(int syncContacts) {
        mSyncContacts = syncContacts;
    }

    public void setSyncCalendar(int syncCalendar) {
        mSyncCalendar = syncCalendar;
    }

}
