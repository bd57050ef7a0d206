/*
 * Stores one L2TP secret string and two flags, for L2TP secret use and PPTP encryption, and
 * carries them across Android Parcels. Each flag is sent as a single byte after the string, and
 * both directions use that same order. equals and hashCode cover all three fields.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnProfileSectionL2tpPptp implements Parcelable {
    public static final String L2TP_SECRET_DEFAULT = "";
    public static final boolean IS_L2TP_SECRET_ENABLED_DEFAULT = false;
    public static final boolean IS_PPTP_ENCRYPTION_ENABLED_DEFAULT = false;

    private String mL2tpSecret;
    private boolean mIsL2tpSecretEnabled;
    private boolean mIsPptpEncryptionEnabled;

    public static final Creator<VpnProfileSectionL2tpPptp> CREATOR = new Creator<VpnProfileSectionL2tpPptp>() {
        @Override
        public VpnProfileSectionL2tpPptp createFromParcel(Parcel p) {
            return new VpnProfileSectionL2tpPptp(p);
        }

        @Override
        public VpnProfileSectionL2tpPptp[] newArray(int size) {
            return new VpnProfileSectionL2tpPptp[size];
        }
    };

    /**
     * The secret and both flags start from the class defaults, so a new section has both flags
     * false.
     */
    public VpnProfileSectionL2tpPptp() {
        mL2tpSecret = L2TP_SECRET_DEFAULT;
        mIsL2tpSecretEnabled = IS_L2TP_SECRET_ENABLED_DEFAULT;
        mIsPptpEncryptionEnabled = IS_PPTP_ENCRYPTION_ENABLED_DEFAULT;
    }

    public VpnProfileSectionL2tpPptp(Parcel p) {
        readFromParcel(p);
    }

    /**
     * The parcel holds the secret string and then two bytes, one per flag, in this order. The
     * order must match writeToParcel exactly.
     */
    public void readFromParcel(Parcel source) {
        mL2tpSecret = source.readString();
        // Any nonzero byte reads as true, although writeToParcel only ever writes 1 or 0.
        mIsL2tpSecretEnabled = source.readByte() != 0;
        mIsPptpEncryptionEnabled = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mL2tpSecret);
        // Each boolean is encoded as a single byte, 1 for true and 0 for false, to match the byte
        // reads in readFromParcel.
        dest.writeByte((byte) (mIsL2tpSecretEnabled ? 1 : 0));
        dest.writeByte((byte) (mIsPptpEncryptionEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Each flag adds 1231 when true and 1237 when false, and a null secret adds 0. For
        // example, with both flags true and a null secret: 31 + 1231 = 1262, 1262 × 31 + 1231 =
        // 40353, and 40353 × 31 + 0 = 1250943.
        final int prime = 31;
        int result = 1;
        result = prime * result + (mIsL2tpSecretEnabled ? 1231 : 1237);
        result = prime * result + (mIsPptpEncryptionEnabled ? 1231 : 1237);
        result = prime * result + (mL2tpSecret == null ? 0 : mL2tpSecret.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof VpnProfileSectionL2tpPptp)) return false;
        VpnProfileSectionL2tpPptp other = (VpnProfileSectionL2tpPptp) obj;
        if (mIsL2tpSecretEnabled != other.mIsL2tpSecretEnabled)
            return false;
        if (mIsPptpEncryptionEnabled != other.mIsPptpEncryptionEnabled)
            return false;
        if (mL2tpSecret == null) {
            if (other.mL2tpSecret != null)
                return false;
        } else if (!mL2tpSecret.equals(other.mL2tpSecret))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "[VpnProfileSectionL2tpPptp/"
                + "mL2tpSecret=" + mL2tpSecret + ", "
                + "mIsL2tpSecretEnabled=" + mIsL2tpSecretEnabled + ", "
                + "mIsPptpEncryptionEnabled=" + mIsPptpEncryptionEnabled + "]";
    }

    public String getL2tpSecret() {
        return mL2tpSecret;
    }

    public boolean isL2tpSecretEnabled() {
        return mIsL2tpSecretEnabled;
    }

    public boolean isPptpEncryptionEnabled() {
        return mIsPptpEncryptionEnabled;
    }

    public void setL2tpSecret(String l2tpsecret) {
        mL2tpSecret = l2tpsecret;
    }

    public void setIsL2tpSecretEnabled(boolean isL2tpSecretEnabled) {
        mIsL2tpSecretEnabled = isL2tpSecretEnabled;
    }

    public void setIsPptpEncryptionEnabled(boolean isPptpEncryptionEnabled) {
        mIsPptpEncryptionEnabled = isPptpEncryptionEnabled;
    }
}
