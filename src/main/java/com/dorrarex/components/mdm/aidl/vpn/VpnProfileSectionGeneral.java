/*
 * Holds one section of a VPN profile: a profile name, a server name, a protocol type and three
 * lists of strings. It moves that data across Android Parcels in one fixed field order, with the
 * type sent as its enum name. Equality and hash depend on the profile name alone, so sections that
 * differ only in server, type or lists count as the same object.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VpnProfileSectionGeneral implements Parcelable {
    public static final String SERVER_NAME_DEFAULT = "";
    /**
     * This is the type that the name-only constructor gives a new section until setVpnType or a
     * parcel replaces it.
     */
    public static final VpnType VPN_TYPE_DEFAULT = VpnType.Pptp;

    private String mProfileName;
    private String mServerName;
    private VpnType mVpnType;
    private List<String> mSearchDomains;
    private List<String> mDnsServers;
    private List<String> mForwardRoutes;

    /**
     * Android calls this to rebuild sections and arrays of them from a Parcel, and
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<VpnProfileSectionGeneral> CREATOR = new Creator<VpnProfileSectionGeneral>() {
        @Override
        public VpnProfileSectionGeneral createFromParcel(Parcel p) {
            return new VpnProfileSectionGeneral(p);
        }

        @Override
        public VpnProfileSectionGeneral[] newArray(int size) {
            return new VpnProfileSectionGeneral[size];
        }
    };

    /**
     * The server and type start at their defaults and the three lists start empty and mutable, so
     * no getter returns null until a setter or a parcel stores null.
     */
    public VpnProfileSectionGeneral(String profileName) {
        mProfileName = profileName;
        mServerName = SERVER_NAME_DEFAULT;
        mVpnType = VPN_TYPE_DEFAULT;
        mSearchDomains = new ArrayList<>();
        mDnsServers = new ArrayList<>();
        mForwardRoutes = new ArrayList<>();
    }

    /**
     * Every field is filled through readFromParcel, so the parcel must have the exact layout that
     * writeToParcel produces.
     */
    public VpnProfileSectionGeneral(Parcel p) {
        readFromParcel(p);
    }

    /**
     * Fields are read in the order they are written: name, server, type name, search domains, DNS
     * servers, forward routes. Changing the order on one side only shifts every field after it.
     */
    public void readFromParcel(Parcel source) {
        mProfileName = source.readString();
        mServerName = source.readString();
        // valueOf throws IllegalArgumentException when the string matches no constant, and
        // NullPointerException when the string read is null.
        mVpnType = VpnType.valueOf(source.readString());
        mSearchDomains = source.createStringArrayList();
        mDnsServers = source.createStringArrayList();
        mForwardRoutes = source.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProfileName);
        dest.writeString(mServerName);
        // The type is sent by name, so mVpnType must not be null here, or name() throws
        // NullPointerException.
        dest.writeString(mVpnType.name());
        dest.writeStringList(mSearchDomains);
        dest.writeStringList(mDnsServers);
        dest.writeStringList(mForwardRoutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Only the name is hashed, which keeps hashCode consistent with equals; a null name gives
        // 31 + 0 = 31.
        return 31 + (mProfileName == null ? 0 : mProfileName.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof VpnProfileSectionGeneral)) return false;
        VpnProfileSectionGeneral other = (VpnProfileSectionGeneral) obj;
        if (mProfileName == null) {
            if (other.mProfileName != null) {
                return false;
            }
        } else if (!mProfileName.equals(other.mProfileName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "[VpnProfileSectionGeneral/"
                + "mProfileName=" + mProfileName + ", "
                + "mServerName=" + mServerName + ", "
                + "mVpnType=" + mVpnType + ", "
                + "mSearchDomains=" + mSearchDomains + ", "
                + "mDnsServers=" + mDnsServers + ", "
                + "mForwardRoutes=" + mForwardRoutes + "]";
    }

    public String getProfileName() {
        return mProfileName;
    }

    public String getServerName() {
        return mServerName;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    /**
     * This returns the stored list itself, so a caller's changes alter this section; the list
     * setters likewise keep the caller's list by reference.
     */
    public List<String> getSearchDomains() {
        return mSearchDomains;
    }

    public List<String> getDnsServers() {
        return mDnsServers;
    }

    public List<String> getForwardRoutes() {
        return mForwardRoutes;
    }

    public void setProfileName(String profileName) {
        mProfileName = profileName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public void setVpnType(VpnType vpnType) {
        mVpnType = vpnType;
    }

    public void setSearchDomains(List<String> searchDomains) {
        mSearchDomains = searchDomains;
    }

    public void setDnsServers(List<String> dnsServers) {
        mDnsServers = dnsServers;
    }

    public void setForwardRoutes(List<String> forwardRoutes) {
        mForwardRoutes = forwardRoutes;
    }
}
