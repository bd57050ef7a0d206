/*
 * Carries the APN section of the MDM settings: a list of current profiles and a list of previous
 * ones, reported as the Apn section type. Both lists travel through a Parcel as typed lists in a
 * fixed order, current first, and are rebuilt with ApnProfile.CREATOR.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import java.util.ArrayList;
import java.util.List;

public class ApnSettings implements MdmSectionSettings {

    private List<ApnProfile> mProfiles;
    private List<ApnProfile> mPreviousProfiles;

    public ApnSettings() {

        super();

        mProfiles = new ArrayList<>();
        mPreviousProfiles = new ArrayList<>();
    }

    /**
     * Keeps the given lists by reference, without copying; null lists are stored as null.
     */
    public ApnSettings(List<ApnProfile> profiles, List<ApnProfile> previousProfiles) {

        super();

        mProfiles = profiles;
        mPreviousProfiles = previousProfiles;
    }

    public ApnSettings(Parcel source) {

        super();

        readFromParcel(source);
    }

    @Override
    public MdmSectionSettingsType getType() {

        return MdmSectionSettingsType.Apn;
    }

    /**
     * Reads the current list, then the previous one, the order writeToParcel writes them; each
     * list is rebuilt as a new ArrayList of profiles.
     */
    public void readFromParcel(Parcel source) {

        mProfiles = source.createTypedArrayList(ApnProfile.CREATOR);
        mPreviousProfiles = source.createTypedArrayList(ApnProfile.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(mProfiles);
        dest.writeTypedList(mPreviousProfiles);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    public static final Parcelable.Creator<ApnSettings> CREATOR = new Parcelable.Creator<ApnSettings>() {

        @Override
        public ApnSettings createFromParcel(Parcel source) {

            return new ApnSettings(source);
        }

        @Override
        public ApnSettings[] newArray(int size) {

            return new ApnSettings[size];
        }
    };

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append("[ApnSettings/");
        builder.append("mProfiles=");
        builder.append(mProfiles);
        builder.append(", mPreviousProfiles=");
        builder.append(mPreviousProfiles);
        builder.append("]");

        return builder.toString();
    }

    /**
     * Returns the live list, so changes made by the caller alter these settings.
     */
    public List<ApnProfile> getProfiles() {

        return mProfiles;
    }

    public List<ApnProfile> getPreviousProfiles() {

        return mPreviousProfiles;
    }
}
