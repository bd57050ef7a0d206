/*
 * Holds the two mobile code strings of an APN profile, country and network, with public setters
 * that the profile builder calls. Both start as the default constants rather than null. Setters
 * still accept null, and parceling, equality and hashing all treat null as a value. writeToParcel
 * and readFromParcel move the two strings in the same fixed order.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

public class ApnProfileSectionCode implements Parcelable {

    public static final String MOBILE_COUNTRY_CODE_DEFAULT = "";
    public static final String MOBILE_NETWORK_CODE_DEFAULT = "";

    private String mMobileCountryCode;
    private String mMobileNetworkCode;

    public ApnProfileSectionCode() {

        super();

        mMobileCountryCode = MOBILE_COUNTRY_CODE_DEFAULT;
        mMobileNetworkCode = MOBILE_NETWORK_CODE_DEFAULT;
    }

    /**
     * Used by CREATOR; fields come only from the parcel, so the default constants are not applied
     * here.
     */
    public ApnProfileSectionCode(Parcel source) {

        super();

        readFromParcel(source);
    }

    /**
     * Reads the country code first, then the network code, mirroring writeToParcel; a null written
     * string reads back as null.
     */
    public void readFromParcel(Parcel source) {

        mMobileCountryCode = source.readString();
        mMobileNetworkCode = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mMobileCountryCode);
        dest.writeString(mMobileNetworkCode);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    public static final Creator<ApnProfileSectionCode> CREATOR =
        new Creator<ApnProfileSectionCode>() {

            @Override
            public ApnProfileSectionCode createFromParcel(Parcel source) {

                return new ApnProfileSectionCode(source);
            }

            @Override
            public ApnProfileSectionCode[] newArray(int size) {


                return new ApnProfileSectionCode[size];
            }
        };

    /**
     * With string hashes m for the country code and n for the network code, the result is (31 + m)
     * * 31 + n, with a null string counting as 0, so equal objects hash alike.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        result =
            prime * result
                + ((mMobileCountryCode == null) ? 0 : mMobileCountryCode.hashCode());
        result =
            prime * result
                + ((mMobileNetworkCode == null) ? 0 : mMobileNetworkCode.hashCode());

        return result;
    }

    /**
     * Compares both strings with null-safe equality; because the check uses instanceof, a subclass
     * instance can compare equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!(obj instanceof ApnProfileSectionCode))
            return false;
        ApnProfileSectionCode other = (ApnProfileSectionCode) obj;

        if (mMobileCountryCode == null) {
            if (other.mMobileCountryCode != null)
                return false;
        }
        else if (!mMobileCountryCode.equals(other.mMobileCountryCode))
            return false;

        if (mMobileNetworkCode == null) {
            if (other.mMobileNetworkCode != null) {
                return false;
            }
        }
        else if (!mMobileNetworkCode.equals(other.mMobileNetworkCode)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append("[ApnProfileSectionCode/");
        builder.append("mMobileCountryCode=");
        builder.append(mMobileCountryCode);
        builder.append(", mMobileNetworkCode=");
        builder.append(mMobileNetworkCode);
        builder.append("]");

        return builder.toString();
    }

    public String getMobileCountryCode() {

        return mMobileCountryCode;
    }

    public String getMobileNetworkCode() {

        return mMobileNetworkCode;
    }

    /**
     * Stores the value as given, with no format or length check; null is accepted.
     */
    public void setMobileCountryCode(String mobileCountryCode) {

        mMobileCountryCode = mobileCountryCode;
    }

    public void setMobileNetworkCode(String mobileNetworkCode) {

        mMobileNetworkCode = mobileNetworkCode;
    }
}
