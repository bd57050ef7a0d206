/*
 * Holds a proxy host string and port as a Parcelable value object that can be sent across process
 * boundaries. writeToParcel writes the string and then the int, and readFromParcel reads them back
 * in that same order, so the two methods must always change together. equals and hashCode both use
 * the two fields and treat a null proxy as equal only to another null proxy, so the object stays
 * usable as a map key after unparceling.
 */
package com.dorrarex.components.mdm.aidl.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonProfileSectionProxy implements Parcelable {

    public static final String PROXY_DEFAULT = "";
    public static final int PORT_DEFAULT = 0;

    private String mProxy;
    private int mPort;

    /**
     * A new instance starts with an empty proxy string and port 0, not null.
     */
    public CommonProfileSectionProxy() {
        mProxy = PROXY_DEFAULT;
        mPort = PORT_DEFAULT;
    }

    /**
     * Used by CREATOR; the defaults are not applied here, so every field comes from the parcel.
     */
    public CommonProfileSectionProxy(final Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(final Parcel in) {
        // readString can return null if null was written, so mProxy may be null after unparceling
        // even though the no-arg constructor never sets it to null.
        mProxy = in.readString();
        mPort = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mProxy);
        dest.writeInt(mPort);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The port is mixed in first. For example, port 8080 with a null proxy gives
        // 31*(31*1+8080)+0 = 251441.
        result = prime * result + mPort;
        result = prime * result + ((mProxy == null) ? 0 : mProxy.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CommonProfileSectionProxy)) {
            return false;
        }
        final CommonProfileSectionProxy other = (CommonProfileSectionProxy) obj;
        if (mPort != other.mPort) {
            return false;
        }
        if (mProxy == null) {
            if (other.mProxy != null) {
                return false;
            }
        } else if (!mProxy.equals(other.mProxy)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "[CommonProfileSectionProxy/" + "mProxy=" + mProxy + ", mPort=" + mPort + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by reflection to rebuild instances and arrays of this type
     * from a parcel.
     */
    public static final Creator<CommonProfileSectionProxy> CREATOR = new Creator<CommonProfileSectionProxy>() {
        public CommonProfileSectionProxy createFromParcel(final Parcel source) {
            return new CommonProfileSectionProxy(source);
        }

        public CommonProfileSectionProxy[] newArray(final int size) {
            return new CommonProfileSectionProxy[size];
        }
    };

    public String getProxy() {
        return mProxy;
    }

    public int getPort() {
        return mPort;
    }

    public void setProxy(final String proxy) {
        mProxy = proxy;
    }

    public void setPort(final int port) {
        mPort = port;
    }
}
