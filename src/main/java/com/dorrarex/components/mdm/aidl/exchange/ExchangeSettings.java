/*
 * Holds the Exchange section settings as four lists of ExchangeProfile: current and previous lists
 * for the device, and the same pair for the container. The no-argument constructor starts all four
 * lists empty. The list constructor stores the caller's lists without copying them. Parcelling
 * writes and reads the four lists in one fixed order, and getType tags the object as
 * MdmSectionSettingsType.Exchange.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import java.util.ArrayList;
import java.util.List;

public class ExchangeSettings implements MdmSectionSettings {

    public static final Parcelable.Creator<ExchangeSettings> CREATOR = new Parcelable.Creator<ExchangeSettings>() {
        @Override
        public ExchangeSettings createFromParcel(Parcel in) {
            return new ExchangeSettings(in);
        }

        @Override
        public ExchangeSettings[] newArray(int size) {
            return new ExchangeSettings[size];
        }
    };

    /**
     * Each current list has a previous counterpart. This class only stores the lists side by side
     * and never compares them.
     */
    private List<ExchangeProfile> mDeviceProfiles;
    private List<ExchangeProfile> mPreviousDeviceProfiles;
    private List<ExchangeProfile> mContainerProfiles;
    private List<ExchangeProfile> mPreviousContainerProfiles;

    public ExchangeSettings() {
        mDeviceProfiles = new ArrayList<>();
        mPreviousDeviceProfiles = new ArrayList<>();
        mContainerProfiles = new ArrayList<>();
        mPreviousContainerProfiles = new ArrayList<>();
    }

    /**
     * The lists are kept as passed, so later changes by the caller show up here. A null list is
     * allowed and comes back as null after a Parcel round trip.
     */
    public ExchangeSettings(List<ExchangeProfile> deviceProfiles, List<ExchangeProfile> previousDeviceProfiles,
                            List<ExchangeProfile> containerProfiles, List<ExchangeProfile> previousContainerProfiles) {
        mDeviceProfiles = deviceProfiles;
        mPreviousDeviceProfiles = previousDeviceProfiles;
        mContainerProfiles = containerProfiles;
        mPreviousContainerProfiles = previousContainerProfiles;
    }

    public ExchangeSettings(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public MdmSectionSettingsType getType() {
        return MdmSectionSettingsType.Exchange;
    }

    public void readFromParcel(Parcel parcel) {
        // The read order must match writeToParcel exactly: device, previous device, container,
        // previous container. Each element is rebuilt through ExchangeProfile.CREATOR.
        mDeviceProfiles = parcel.createTypedArrayList(ExchangeProfile.CREATOR);
        mPreviousDeviceProfiles = parcel.createTypedArrayList(ExchangeProfile.CREATOR);
        mContainerProfiles = parcel.createTypedArrayList(ExchangeProfile.CREATOR);
        mPreviousContainerProfiles = parcel.createTypedArrayList(ExchangeProfile.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeTypedList writes the list's size and then each element's own writeToParcel output.
        // A null list is marked so that createTypedArrayList returns null.
        parcel.writeTypedList(mDeviceProfiles);
        parcel.writeTypedList(mPreviousDeviceProfiles);
        parcel.writeTypedList(mContainerProfiles);
        parcel.writeTypedList(mPreviousContainerProfiles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters return the live lists, so a caller that adds or removes profiles changes this
     * object.
     */
    public List<ExchangeProfile> getDeviceProfiles() {
        return mDeviceProfiles;
    }

    public List<ExchangeProfile> getPreviousDeviceProfiles() {
        return mPreviousDeviceProfiles;
    }

    public List<ExchangeProfile> getContainerProfiles() {
        return mContainerProfiles;
    }

    public List<ExchangeProfile> getPreviousContainerProfiles() {
        return mPreviousContainerProfiles;
    }
}
