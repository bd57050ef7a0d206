package com.dorrarex.components.mdm.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * MDM setting - list of parcelable section settings
 * @see MdmSectionSettings
 */
public class MdmSettings implements Parcelable {
    private List<MdmSectionSettings> mSettings;

    /**
     * Mdm settings creator
     */
    public MdmSettings() {
        mSettings = new ArrayList<MdmSectionSettings>();
    }

    /**
     * Mdm settings creator
     * @param settings list of sections settings
     */
    public MdmSettings(List<MdmSectionSettings> settings) {
        // The list is kept as given, so later changes to it show through.
        mSettings = settings;
    }

    /**
     * Mdm setting construct from parcel
     */
    public MdmSettings(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * @see Parcelable
     */
    public void readFromParcel(Parcel parcel) {
        // Starts empty, so a parcel that can't be read in full still yields the sections read
        // before the problem.
        mSettings = new ArrayList<MdmSectionSettings>();

        // class names are written first, then the settings themselves
        List<String> prototypes = parcel.createStringArrayList();

        // Any failure, such as an unknown class name, ends reading silently; sections already read
        // are kept.
        try {
            for (String currentClassName : prototypes) {
                // The class is resolved without initializing it. A name that isn't a section
                // settings type stops reading.
                Class<?> currentClass = Class.forName(currentClassName, false, MdmSettings.class.getClassLoader());
                if (!MdmSectionSettings.class.isAssignableFrom(currentClass)) {
                    break;
                }
                // Peeks at the class name writeParcelable puts before each object, then rewinds so
                // readParcelable sees it again. A mismatch with the listed name stops reading.
                int position = parcel.dataPosition();
                String storedClassName = parcel.readString();
                parcel.setDataPosition(position);
                if (!currentClassName.equals(storedClassName)) {
                    break;
                }
                MdmSectionSettings currentSetting = parcel.readParcelable(currentClass.getClassLoader());
                if (null != currentSetting) {
                    mSettings.add(currentSetting);
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Returns settings for specific type. If there is no such settings, returns null
     */
    public MdmSectionSettings getSettings(MdmSectionSettingsType type) {
        for (MdmSectionSettings setting : mSettings) {
            // The first match wins, and null entries are skipped.
            if ((null != setting) && (setting.getType().equals(type))) {
                return setting;
            }
        }

        return null;
    }

    /**
     * @see Parcelable
     */
    public void writeToParcel(Parcel dest, int flags) {
        List<String> prototypes = new ArrayList<String>();

        // All class names go first, then the sections in the same order; readFromParcel relies on
        // both lists lining up.
        for (MdmSectionSettings setting : mSettings) {
            prototypes.add(setting.getClass().getName());
        }

        dest.writeStringList(prototypes);

        for (MdmSectionSettings setting : mSettings) {
            dest.writeParcelable(setting, flags);
        }
    }

    /**
     * @see Parcelable
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 
     * @return representation of object for debug purpose
     */
    public String toString() {
        return "[MdmSettings/mSettings=" + mSettings.toString() + "]";
    }

    /**
     * Required for Parcelable
     */
    public static final Parcelable.Creator<MdmSettings> CREATOR = new Parcelable.Creator<MdmSettings>() {
        /**
         * @see Parcelable
         */
        public MdmSettings createFromParcel(Parcel in) {
            return new MdmSettings(in);
        }

        /**
         * @see Parcelable
         */
        public MdmSettings[] newArray(int size) {
            return new MdmSettings[size];
        }
    };
}
