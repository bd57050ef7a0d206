/*
 * Holds the three MMS strings of an APN profile: port, proxy and server, with the port kept as
 * text rather than a number. All three start at their default constants, and setters store any
 * value including null. writeToParcel and readFromParcel move the strings in the same order: port,
 * proxy, server. equals and hashCode both use all three fields and handle null.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

public class ApnProfileSectionMms implements Parcelable {

    public static final String MMS_PORT_DEFAULT = "";
    public static final String MMS_PROXY_DEFAULT = "";
    public static final String MMS_SERVER_DEFAULT = "";

    private String mMmsPort;
    private String mMmsProxy;
    private String mMmsServer;

    public ApnProfileSectionMms() {

        super();

        mMmsPort = MMS_PORT_DEFAULT;
        mMmsProxy = MMS_PROXY_DEFAULT;
        mMmsServer = MMS_SERVER_DEFAULT;
    }

    /**
     * Used by CREATOR; fields are filled only from the parcel, not from the defaults.
     */
    public ApnProfileSectionMms(Parcel source) {

        super();

        readFromParcel(source);
    }

    /**
     * Must read in the order writeToParcel writes. All fields are strings, so a swapped order
     * would not fail; it would quietly move values between fields.
     */
    public void readFromParcel(Parcel source) {

        mMmsPort = source.readString();
        mMmsProxy = source.readString();
        mMmsServer = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mMmsPort);
        dest.writeString(mMmsProxy);
        dest.writeString(mMmsServer);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    public static final Creator<ApnProfileSectionMms> CREATOR = new Creator<ApnProfileSectionMms>() {

        @Override
        public ApnProfileSectionMms createFromParcel(Parcel source) {

            return new ApnProfileSectionMms(source);
        }

        @Override
        public ApnProfileSectionMms[] newArray(int size) {


            return new ApnProfileSectionMms[size];
        }
    };

    /**
     * With hashes a, b and c for port, proxy and server, the result is ((31 + a) * 31 + b) * 31 +
     * c, using 0 for a null field.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        result =
            prime * result
                + ((mMmsPort == null) ? 0 : mMmsPort.hashCode());
        result =
            prime * result
                + ((mMmsProxy == null) ? 0 : mMmsProxy.hashCode());
        result =
            prime * result
                + ((mMmsServer == null) ? 0 : mMmsServer.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!(obj instanceof ApnProfileSectionMms))
            return false;
        ApnProfileSectionMms other = (ApnProfileSectionMms) obj;

        if (mMmsPort == null) {
            if (other.mMmsPort != null)
                return false;
        }
        else if (!mMmsPort.equals(other.mMmsPort))
            return false;

        if (mMmsProxy == null) {
            if (other.mMmsProxy != null)
                return false;
        }
        else if (!mMmsProxy.equals(other.mMmsProxy))
            return false;

        if (mMmsServer == null) {
            if (other.mMmsServer != null) {
                return false;
            }
        }
        else if (!mMmsServer.equals(other.mMmsServer)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append("[ApnProfileSectionMMS/");
        builder.append("mMmsPort=");
        builder.append(mMmsPort);
        builder.append(", mMmsProxy=");
        builder.append(mMmsProxy);
        builder.append(", mMmsServer=");
        builder.append(mMmsServer);
        builder.append("]");

        return builder.toString();
    }

    public String getMmsPort() {

        return mMmsPort;
    }

    public String getMmsProxy() {

        return mMmsProxy;
    }

    public String getMmsServer() {

        return mMmsServer;
    }

    /**
     * The port string is stored as given, so non-numeric text or null passes through to the
     * parcel.
     */
    public void setMmsPort(String mmsPort) {

        mMmsPort = mmsPort;
    }

    public void setMmsProxy(String mmsProxy) {

        mMmsProxy = mmsProxy;
    }

    public void setMmsServer(String mmsServer) {

        mMmsServer = mmsServer;
    }
}
