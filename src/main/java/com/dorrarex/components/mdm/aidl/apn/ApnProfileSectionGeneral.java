/*
 * Holds the general part of an APN profile: the access point name, authentication kind, display
 * name, server and access point type. The name comes from the constructor and the other four
 * fields start at their default constants. Parceling writes the fields in a fixed order that
 * readFromParcel mirrors. It uses the enum's name for the auth type and a leading flag byte to
 * carry a null access point type. equals and hashCode cover all five fields.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

public class ApnProfileSectionGeneral implements Parcelable {

    public static final ApnAuthType AUTH_TYPE_DEFAULT = ApnAuthType.NotSet;

    public static final String VISUAL_NAME_DEFAULT = "";

    public static final String SERVER_DEFAULT = "";

    public static final String ACCESS_POINT_TYPE_DEFAULT = "";

    private String mAccessPointName;
    private ApnAuthType mAuthType;
    private String mVisualName;
    private String mServer;
    private String mAccessPointType;

    /**
     * The name is stored as given, null included; only the other four fields get defaults.
     */
    public ApnProfileSectionGeneral(String accessPointName) {

        super();

        mAccessPointName = accessPointName;
        mAuthType = AUTH_TYPE_DEFAULT;
        mVisualName = VISUAL_NAME_DEFAULT;
        mServer = SERVER_DEFAULT;
        mAccessPointType = ACCESS_POINT_TYPE_DEFAULT;
    }

    public ApnProfileSectionGeneral(Parcel source) {

        super();

        readFromParcel(source);
    }

    /**
     * Reads in write order: name, auth type name, visual name, server, null flag, access point
     * type. valueOf throws if the string matches no constant or is null, so the parcel must hold a
     * real constant name. Here the auth type travels by name, not through the id mapping
     * ApnAuthType uses when it is parceled on its own.
     */
    public void readFromParcel(Parcel source) {

        mAccessPointName = source.readString();
        mAuthType = ApnAuthType.valueOf(source.readString());
        mVisualName = source.readString();
        mServer = source.readString();
        // A flag byte of 1 marks a null access point type. The string that follows is still read
        // so the position stays in step, then it is dropped.
        final boolean isAccessPointTypeNull = (source.readByte() != 0);
        mAccessPointType = source.readString();
        mAccessPointType = isAccessPointTypeNull ? null : mAccessPointType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // name() is called on the auth type, so it must be non-null when writing.
        dest.writeString(mAccessPointName);
        dest.writeString(mAuthType.name());
        dest.writeString(mVisualName);
        dest.writeString(mServer);
        // The flag comes before the string and is 1 for null, 0 otherwise; readFromParcel reads
        // them in that order.
        dest.writeByte((byte) ((mAccessPointType == null) ? 1 : 0));
        dest.writeString(mAccessPointType);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    public static final Creator<ApnProfileSectionGeneral> CREATOR = new Creator<ApnProfileSectionGeneral>() {

        @Override
        public ApnProfileSectionGeneral createFromParcel(Parcel source) {

            return new ApnProfileSectionGeneral(source);
        }

        @Override
        public ApnProfileSectionGeneral[] newArray(int size) {
            return new ApnProfileSectionGeneral[size];
        }
    };

    /**
     * Folds the five fields in the order name, type, auth type, server, visual name; each step is
     * result * 31 plus the field's hash, or 0 for null. The auth type contributes the enum's
     * identity-based hash, so the result can differ between runs.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        result =
            prime * result
                + ((mAccessPointName == null) ? 0 : mAccessPointName.hashCode());
        result =
            prime * result
                + ((mAccessPointType == null) ? 0 : mAccessPointType.hashCode());
        result =
            prime * result
                + ((mAuthType == null) ? 0 : mAuthType.hashCode());
        result =
            prime * result
                + ((mServer == null) ? 0 : mServer.hashCode());
        result =
            prime * result
                + ((mVisualName == null) ? 0 : mVisualName.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!(obj instanceof ApnProfileSectionGeneral))
            return false;
        ApnProfileSectionGeneral other = (ApnProfileSectionGeneral) obj;

        if (mAccessPointName == null) {
            if (other.mAccessPointName != null)
                return false;
        }
        else if (!mAccessPointName.equals(other.mAccessPointName))
            return false;

        if (mAccessPointType == null) {
            if (other.mAccessPointType != null)
                return false;
        }
        else if (!mAccessPointType.equals(other.mAccessPointType))
            return false;

        // Enum constants are single instances, so reference comparison is enough and also covers
        // both being null.
        if (mAuthType != other.mAuthType) {
            return false;
        }

        if (mServer == null) {
            if (other.mServer != null)
                return false;
        }
        else if (!mServer.equals(other.mServer))
            return false;

        if (mVisualName == null) {
            if (other.mVisualName != null) {
                return false;
            }
        }
        else if (!mVisualName.equals(other.mVisualName)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append("[ApnProfileSectionGeneral/");
        builder.append("mAccessPointName=");
        builder.append(mAccessPointName);
        builder.append(", mAuthType=");
        builder.append(mAuthType);
        builder.append(", mVisualName=");
        builder.append(mVisualName);
        builder.append(", mServer=");
        builder.append(mServer);
        builder.append(", mAccessPointType=");
        builder.append(mAccessPointType);
        builder.append("]");

        return builder.toString();
    }

    public String getAccessPointName() {

        return mAccessPointName;
    }

    public ApnAuthType getAuthType() {

        return mAuthType;
    }

    public String getVisualName() {

        return mVisualName;
    }

    public String getServer() {

        return mServer;
    }

    public String getAccessPointType() {

        return mAccessPointType;
    }

    public void setAccessPointName(String accessPointName) {

        mAccessPointName = accessPointName;
    }

    public void setAuthType(ApnAuthType authType) {

        mAuthType = authType;
    }

    public void setVisualName(String visualName) {

        mVisualName = visualName;
    }

    public void setServer(String server) {

        mServer = server;
    }

    public void setAccessPointType(String accessPointType) {

        mAccessPointType = accessPointType;
    }
}
