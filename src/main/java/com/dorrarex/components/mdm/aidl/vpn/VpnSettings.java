/*
 * Collects VPN profiles into four lists, current and previous for both the device and the
 * container, plus one storage password for each. It passes the whole set through Android Parcels
 * as one MDM settings section of type Vpn. The lists are written and read with their element
 * types' own CREATORs. Each password is framed by a byte that records whether it is null.
 * readFromParcel must read exactly what writeToParcel writes, in the same order.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import java.util.ArrayList;
import java.util.List;

public class VpnSettings implements MdmSectionSettings {
    public static final String TYPE = "com.dorrarex.components.mdm.aidl.VpnSettings";
    /**
     * Both passwords default to null. The no-arg constructor leaves them unassigned, and Java
     * gives them that same null.
     */
    public static final String STORAGE_PASSWORD_DEFAULT = null;

    private List<VpnProfile> mDeviceProfiles;
    private List<VpnProfile> mPreviousDeviceProfiles;
    private List<ContainerVpnProfile> mContainerProfiles;
    private List<ContainerVpnProfile> mPreviousContainerProfiles;
    private String mDeviceStoragePassword;
    private String mContainerStoragePassword;

    public static final Creator<VpnSettings> CREATOR = new Creator<VpnSettings>() {
        @Override
        public VpnSettings createFromParcel(Parcel p) {
            return new VpnSettings(p);
        }

        @Override
        public VpnSettings[] newArray(int size) {
            return new VpnSettings[size];
        }
    };

    /**
     * All four lists start empty and mutable, and both passwords stay null.
     */
    public VpnSettings() {
        mDeviceProfiles = new ArrayList<>();
        mPreviousDeviceProfiles = new ArrayList<>();
        mContainerProfiles = new ArrayList<>();
        mPreviousContainerProfiles = new ArrayList<>();
    }

    /**
     * The four lists are stored by reference and not copied, so later changes the caller makes to
     * them show up here. Both passwords are set to the null default.
     */
    public VpnSettings(List<VpnProfile> deviceProfiles,
                       List<VpnProfile> previousDeviceProfiles,
                       List<ContainerVpnProfile> containerProfiles,
                       List<ContainerVpnProfile> previousContainerProfiles) {
        mDeviceProfiles = deviceProfiles;
        mPreviousDeviceProfiles = previousDeviceProfiles;
        mContainerProfiles = containerProfiles;
        mPreviousContainerProfiles = previousContainerProfiles;
        mDeviceStoragePassword = STORAGE_PASSWORD_DEFAULT;
        mContainerStoragePassword = STORAGE_PASSWORD_DEFAULT;
    }

    public VpnSettings(List<VpnProfile> deviceProfiles,
                       List<VpnProfile> previousDeviceProfiles,
                       String deviceStoragePassword,
                       List<ContainerVpnProfile> containerProfiles,
                       List<ContainerVpnProfile> previousContainerProfiles,
                       String containerStoragePassword) {
        mDeviceProfiles = deviceProfiles;
        mPreviousDeviceProfiles = previousDeviceProfiles;
        mContainerProfiles = containerProfiles;
        mPreviousContainerProfiles = previousContainerProfiles;
        mDeviceStoragePassword = deviceStoragePassword;
        mContainerStoragePassword = containerStoragePassword;
    }

    /**
     * All six fields come from readFromParcel, so the parcel must follow the writeToParcel layout.
     */
    public VpnSettings(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public MdmSectionSettingsType getType() {
        return MdmSectionSettingsType.Vpn;
    }

    /**
     * The read order is the four profile lists (device, previous device, container, previous
     * container), then the device flag and password, then the container flag and password.
     */
    public void readFromParcel(Parcel source) {
        // Each element is built by the element type's CREATOR, and a list written as null comes
        // back as null.
        mDeviceProfiles = source.createTypedArrayList(VpnProfile.CREATOR);
        mPreviousDeviceProfiles = source.createTypedArrayList(VpnProfile.CREATOR);
        mContainerProfiles = source.createTypedArrayList(ContainerVpnProfile.CREATOR);
        mPreviousContainerProfiles = source.createTypedArrayList(ContainerVpnProfile.CREATOR);
        // The flag is read first because the writer puts it before the string. When the flag is
        // set, whatever string was read is replaced with null.
        boolean isDeviceStoragePasswordNull = (source.readByte() != 0);
        mDeviceStoragePassword = source.readString();
        if (isDeviceStoragePasswordNull) {
            mDeviceStoragePassword = null;
        }
        boolean isContainerStoragePasswordNull = (source.readByte() != 0);
        mContainerStoragePassword = source.readString();
        if (isContainerStoragePasswordNull) {
            mContainerStoragePassword = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element writes itself through its own writeToParcel, and the list order matches the
        // reads in readFromParcel.
        dest.writeTypedList(mDeviceProfiles);
        dest.writeTypedList(mPreviousDeviceProfiles);
        dest.writeTypedList(mContainerProfiles);
        dest.writeTypedList(mPreviousContainerProfiles);
        // Each password is preceded by a byte that is 1 when the password is null
        dest.writeByte((byte) (mDeviceStoragePassword == null ? 1 : 0));
        dest.writeString(mDeviceStoragePassword);
        dest.writeByte((byte) (mContainerStoragePassword == null ? 1 : 0));
        dest.writeString(mContainerStoragePassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The live list is returned, so changes the caller makes to it alter this settings object.
     */
    public List<VpnProfile> getDeviceProfiles() {
        return mDeviceProfiles;
    }

    public List<VpnProfile> getPreviousDeviceProfiles() {
        return mPreviousDeviceProfiles;
    }

    public List<ContainerVpnProfile> getContainerProfiles() {
        return mContainerProfiles;
    }

    public List<ContainerVpnProfile> getPreviousContainerProfiles() {
        return mPreviousContainerProfiles;
    }

    public String getDeviceStoragePassword() {
        return mDeviceStoragePassword;
    }

    public String getContainerStoragePassword() {
        return mContainerStoragePassword;
    }
}
