/*
 * Carries four IPsec strings (CA certificate, pre-shared key, user certificate and identifier) and
 * passes them through Android Parcels in one fixed order. Two constructors cover the all-default
 * case and the explicit case. A third, from a Parcel, fills fields through readFromParcel. equals
 * and hashCode compare the same set of fields null-safely so that equal objects hash alike.
 * Getters and setters read and replace single fields with no checks.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnProfileSectionIpSec implements Parcelable {
    public static final String IP_SEC_CA_CERTIFICATE_DEFAULT = "";
    public static final String IP_SEC_PRE_SHARED_KEY_DEFAULT = "";
    /**
     * This constant is an instance field rather than static, so every object holds its own copy
     * with the same value. The no-arg constructor uses it as the identifier default.
     */
    public final String IP_SEC_IDENTIFIER_DEFAULT = "";
    public static final String IP_SEC_USER_CERTIFICATE_DEFAULT = "";

    private String mIpSecCaCertificate;
    private String mIpSecPreSharedKey;
    private String mIpSecUserCertificate;
    private String mIpSecIdentifier;

    public static final Creator<VpnProfileSectionIpSec> CREATOR = new Creator<VpnProfileSectionIpSec>() {
        @Override
        public VpnProfileSectionIpSec createFromParcel(Parcel p) {
            return new VpnProfileSectionIpSec(p);
        }

        @Override
        public VpnProfileSectionIpSec[] newArray(int size) {
            return new VpnProfileSectionIpSec[size];
        }
    };

    /**
     * All four fields start from their class defaults, so none is null until a setter or a parcel
     * puts null there.
     */
    public VpnProfileSectionIpSec() {
        mIpSecCaCertificate = IP_SEC_CA_CERTIFICATE_DEFAULT;
        mIpSecPreSharedKey = IP_SEC_PRE_SHARED_KEY_DEFAULT;
        mIpSecUserCertificate = IP_SEC_USER_CERTIFICATE_DEFAULT;
        mIpSecIdentifier = IP_SEC_IDENTIFIER_DEFAULT;
    }

    /**
     * The four values are stored exactly as given, nulls included, so later hashCode, equals and
     * writeToParcel must cope with nulls.
     */
    public VpnProfileSectionIpSec(String ipSecCaCertificate,
                                  String ipSecPreSharedKey,
                                  String ipSecUserCertificate,
                                  String ipSecIdentifier) {
        mIpSecCaCertificate = ipSecCaCertificate;
        mIpSecPreSharedKey = ipSecPreSharedKey;
        mIpSecUserCertificate = ipSecUserCertificate;
        mIpSecIdentifier = ipSecIdentifier;
    }

    public VpnProfileSectionIpSec(Parcel p) {
        readFromParcel(p);
    }

    /**
     * Strings are read in the same order writeToParcel writes them: CA certificate, pre-shared
     * key, user certificate, identifier. Swapping any two on one side silently swaps their values
     * after a round trip.
     */
    public void readFromParcel(Parcel source) {
        mIpSecCaCertificate = source.readString();
        mIpSecPreSharedKey = source.readString();
        mIpSecUserCertificate = source.readString();
        mIpSecIdentifier = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIpSecCaCertificate);
        dest.writeString(mIpSecPreSharedKey);
        dest.writeString(mIpSecUserCertificate);
        dest.writeString(mIpSecIdentifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // The result starts at 1, and for each field it is multiplied by 31 before that field's
        // hash is added; a null field adds 0. The first term comes from the identifier default,
        // which is the same in every instance, so the result varies only with the four stored
        // fields.
        final int prime = 31;
        int result = 1;
        result = prime * result + (IP_SEC_IDENTIFIER_DEFAULT == null ? 0 : IP_SEC_IDENTIFIER_DEFAULT.hashCode());
        result = prime * result + (mIpSecCaCertificate == null ? 0 : mIpSecCaCertificate.hashCode());
        result = prime * result + (mIpSecIdentifier == null ? 0 : mIpSecIdentifier.hashCode());
        result = prime * result + (mIpSecPreSharedKey == null ? 0 : mIpSecPreSharedKey.hashCode());
        result = prime * result + (mIpSecUserCertificate == null ? 0 : mIpSecUserCertificate.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof VpnProfileSectionIpSec)) return false;
        VpnProfileSectionIpSec other = (VpnProfileSectionIpSec) obj;
        if (IP_SEC_IDENTIFIER_DEFAULT == null) {
            if (other.IP_SEC_IDENTIFIER_DEFAULT != null)
                return false;
        } else if (!IP_SEC_IDENTIFIER_DEFAULT.equals(other.IP_SEC_IDENTIFIER_DEFAULT))
            return false;
        if (mIpSecCaCertificate == null) {
            if (other.mIpSecCaCertificate != null)
                return false;
        } else if (!mIpSecCaCertificate.equals(other.mIpSecCaCertificate))
            return false;
        if (mIpSecIdentifier == null) {
            if (other.mIpSecIdentifier != null)
                return false;
        } else if (!mIpSecIdentifier.equals(other.mIpSecIdentifier))
            return false;
        if (mIpSecPreSharedKey == null) {
            if (other.mIpSecPreSharedKey != null)
                return false;
        } else if (!mIpSecPreSharedKey.equals(other.mIpSecPreSharedKey))
            return false;
        if (mIpSecUserCertificate == null) {
            if (other.mIpSecUserCertificate != null)
                return false;
        } else if (!mIpSecUserCertificate.equals(other.mIpSecUserCertificate))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "[VpnProfileSectionIpSec/"
                + "mIpSecCaCertificate=" + mIpSecCaCertificate + ", "
                + "mIpSecPreSharedKey=" + mIpSecPreSharedKey + ", "
                + "mIpSecUserCertificate=" + mIpSecUserCertificate + ", "
                + "mIpSecIdentifier=" + mIpSecIdentifier + "]";
    }

    /**
     * The stored string is returned as it is, which may be null after the explicit constructor, a
     * setter or a parcel read.
     */
    public String getIPSecCaCertificate() {
        return mIpSecCaCertificate;
    }

    public String getIPSecPreSharedKey() {
        return mIpSecPreSharedKey;
    }

    public String getIPSecUserCertificate() {
        return mIpSecUserCertificate;
    }

    public String getIPSecIdentifier() {
        return mIpSecIdentifier;
    }

    public void setIpSecCaCertificate(String ipSecCaCertificate) {
        mIpSecCaCertificate = ipSecCaCertificate;
    }

    public void setIpSecPreSharedKey(String ipSecPreSharedKey) {
        mIpSecPreSharedKey = ipSecPreSharedKey;
    }

    public void setIpSecUserCertificate(String ipSecUserCertificate) {
        mIpSecUserCertificate = ipSecUserCertificate;
    }

    public void setIpSecIdentifier(String ipSecIdentifier) {
        mIpSecIdentifier = ipSecIdentifier;
    }
}
