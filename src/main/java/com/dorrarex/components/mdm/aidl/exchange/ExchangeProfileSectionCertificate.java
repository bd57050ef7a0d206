/*
 * Holds certificate settings for a profile: an accept-all flag plus optional certificate bytes and
 * a password, both null by default. When parceling, the flag is written as a byte. Each nullable
 * value then follows as a marker byte that is 1 when the value is null, and after it the value
 * itself. readFromParcel reads in that exact order and sets the field to null whenever the marker
 * says so. equals and hashCode compare the array by content through Arrays, so two separate copies
 * of the same bytes count as equal.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ExchangeProfileSectionCertificate implements Parcelable {

    /**
     * With these null defaults, a new section carries no certificate.
     */
    public static final byte[] CERTIFICATE_DATA_DEFAULT = null;
    public static final String CERTIFICATE_PASSWORD_DEFAULT = null;
    public static final boolean IS_ACCEPTED_ALL_CERTIFICATES_DEFAULT = false;

    private boolean mIsAcceptedAllCertificates;
    private byte[] mCertificateData;
    private String mCertificatePassword;

    public ExchangeProfileSectionCertificate() {
        mIsAcceptedAllCertificates = IS_ACCEPTED_ALL_CERTIFICATES_DEFAULT;
        mCertificateData = CERTIFICATE_DATA_DEFAULT;
        mCertificatePassword = CERTIFICATE_PASSWORD_DEFAULT;
    }

    public ExchangeProfileSectionCertificate(final Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(final Parcel in) {
        // The boolean goes through a byte: 1 for true, 0 for false.
        mIsAcceptedAllCertificates = in.readByte() != 0;
        // Each nullable value is preceded by a byte flag that is non-zero when the value is null
        final boolean certificateDataIsNull = in.readByte() != 0;
        mCertificateData = in.createByteArray();
        if (certificateDataIsNull) {
            mCertificateData = null;
        }
        final boolean certificatePasswordIsNull = in.readByte() != 0;
        mCertificatePassword = in.readString();
        if (certificatePasswordIsNull) {
            mCertificatePassword = null;
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (mIsAcceptedAllCertificates ? 1 : 0));
        // The write order is flag, data marker, data, password marker, password. For example, with
        // null data and password "x", the bytes are 0 or 1, then 1, the null array, then 0, then
        // "x".
        dest.writeByte((byte) (mCertificateData == null ? 1 : 0));
        dest.writeByteArray(mCertificateData);
        // The test is reversed compared with the line above, but the result is the same: 1 means
        // null.
        dest.writeByte((byte) (mCertificatePassword != null ? 0 : 1));
        dest.writeString(mCertificatePassword);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode hashes the array contents and gives 0 for null. 1231 and 1237 are the
        // values Boolean.hashCode uses for true and false.
        result = prime * result + Arrays.hashCode(mCertificateData);
        result = prime * result + ((mCertificatePassword == null) ? 0 : mCertificatePassword.hashCode());
        result = prime * result + (mIsAcceptedAllCertificates ? 1231 : 1237);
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
        if (!(obj instanceof ExchangeProfileSectionCertificate)) {
            return false;
        }
        final ExchangeProfileSectionCertificate other = (ExchangeProfileSectionCertificate) obj;
        // Arrays.equals compares length and each byte, and two null arrays count as equal.
        if (!Arrays.equals(mCertificateData, other.mCertificateData)) {
            return false;
        }
        if (mCertificatePassword == null) {
            if (other.mCertificatePassword != null) {
                return false;
            }
        } else if (!mCertificatePassword.equals(other.mCertificatePassword)) {
            return false;
        }
        if (mIsAcceptedAllCertificates != other.mIsAcceptedAllCertificates) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Arrays.toString lists every byte, so for a large certificate this string grows with the
        // data.
        return "[ExchangeProfileSectionCertificate/" + "mIsAcceptedAllCertificates=" + mIsAcceptedAllCertificates + ", mCertificateData=" + Arrays.toString(mCertificateData)
                + ", mCertificatePassword=" + mCertificatePassword + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExchangeProfileSectionCertificate> CREATOR = new Creator<ExchangeProfileSectionCertificate>() {
        public ExchangeProfileSectionCertificate createFromParcel(final Parcel source) {
            return new ExchangeProfileSectionCertificate(source);
        }

        public ExchangeProfileSectionCertificate[] newArray(final int size) {
            return new ExchangeProfileSectionCertificate[size];
        }
    };

    public boolean isAcceptedAllCertificates() {
        return mIsAcceptedAllCertificates;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller change this
     * section and its hash code.
     */
    public byte[] getCertificateData() {
        return mCertificateData;
    }

    public String getCertificatePassword() {
        return mCertificatePassword;
    }

    public void setAcceptedAllCertificates(final boolean isAcceptedAllCertificates) {
        mIsAcceptedAllCertificates = isAcceptedAllCertificates;
    }

    /**
     * Stores the caller's array without copying it; null means no certificate.
     */
    public void setCertificateData(final byte[] certificateData) {
        mCertificateData = certificateData;
    }

    public void setCertificatePassword(final String certificatePassword) {
        mCertificatePassword = certificatePassword;
    }
}
