/*
 * Holds one user's identity and mail settings within an Exchange profile section (display name,
 * email, EAS user and domain, default flag, sender name, signature) and carries them across a
 * Parcel. The two-argument constructor takes only the EAS user and domain and fills the rest with
 * defaults. The Parcel constructor hands off to readFromParcel, which must read fields in exactly
 * the order writeToParcel writes them. equals and hashCode cover all seven fields and accept
 * nulls, so two instances compare equal after a round trip.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeProfileSectionUser implements Parcelable {

    /**
     * These defaults are applied only by the two-argument constructor; an instance built from a
     * Parcel takes whatever values were written.
     */
    public static final String DISPLAY_NAME_DEFAULT = "";
    public static final String EMAIL_DEFAULT = "";
    public static final boolean IS_DEFAULT_DEFAULT = false;
    public static final String SENDER_NAME_DEFAULT = "";
    public static final String SIGNATURE_DEFAULT = "";

    /**
     * createFromParcel passes the Parcel to the Parcel constructor; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<ExchangeProfileSectionUser> CREATOR = new Parcelable.Creator<ExchangeProfileSectionUser>() {
        @Override
        public ExchangeProfileSectionUser createFromParcel(Parcel in) {
            return new ExchangeProfileSectionUser(in);
        }

        @Override
        public ExchangeProfileSectionUser[] newArray(int size) {
            return new ExchangeProfileSectionUser[size];
        }
    };

    private String mDisplayName;
    private String mEmail;
    private String mEasUser;
    private String mEasDomain;
    private boolean mIsDefault;
    private String mSenderName;
    private String mSignature;

    /**
     * A fresh instance has empty display name, email, sender name and signature and isDefault
     * false. easUser and easDomain are stored as given, and equals, hashCode and the Parcel
     * methods all handle them being null.
     */
    public ExchangeProfileSectionUser(String easUser, String easDomain) {
        mDisplayName = DISPLAY_NAME_DEFAULT;
        mEmail = EMAIL_DEFAULT;
        mEasUser = easUser;
        mEasDomain = easDomain;
        mIsDefault = IS_DEFAULT_DEFAULT;
        mSenderName = SENDER_NAME_DEFAULT;
        mSignature = SIGNATURE_DEFAULT;
    }

    public ExchangeProfileSectionUser(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Fields are read in a fixed order: display name, email, EAS user, EAS domain, default byte,
     * sender name, signature. A change to this order or to writeToParcel's order alone shifts
     * every later field. Calling it on an existing instance overwrites all seven fields, and a
     * null string written by writeString comes back as null.
     */
    public void readFromParcel(Parcel parcel) {
        mDisplayName = parcel.readString();
        mEmail = parcel.readString();
        mEasUser = parcel.readString();
        mEasDomain = parcel.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        mIsDefault = parcel.readByte() != 0;
        mSenderName = parcel.readString();
        mSignature = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDisplayName);
        parcel.writeString(mEmail);
        parcel.writeString(mEasUser);
        parcel.writeString(mEasDomain);
        // The boolean is written as a single byte, 1 for true and 0 for false, to match the
        // readByte check.
        parcel.writeByte((byte) (mIsDefault ? 1 : 0));
        parcel.writeString(mSenderName);
        parcel.writeString(mSignature);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is folded in as result = 31 * result + fieldHash, with null counting as 0. The
     * set of fields matches equals, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mDisplayName == null) ? 0 : mDisplayName.hashCode());
        result = prime * result + ((mEasDomain == null) ? 0 : mEasDomain.hashCode());
        result = prime * result + ((mEasUser == null) ? 0 : mEasUser.hashCode());
        result = prime * result + ((mEmail == null) ? 0 : mEmail.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (mIsDefault ? 1231 : 1237);
        result = prime * result + ((mSenderName == null) ? 0 : mSenderName.hashCode());
        result = prime * result + ((mSignature == null) ? 0 : mSignature.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ExchangeProfileSectionUser)) {
            return false;
        }
        ExchangeProfileSectionUser other = (ExchangeProfileSectionUser) obj;
        // Each string field uses the same rule: null matches only null, otherwise the
        // case-sensitive String.equals decides.
        if (mDisplayName == null) {
            if (other.mDisplayName != null) {
                return false;
            }
        } else if (!mDisplayName.equals(other.mDisplayName)) {
            return false;
        }
        if (mEasDomain == null) {
            if (other.mEasDomain != null) {
                return false;
            }
        } else if (!mEasDomain.equals(other.mEasDomain)) {
            return false;
        }
        if (mEasUser == null) {
            if (other.mEasUser != null) {
                return false;
            }
        } else if (!mEasUser.equals(other.mEasUser)) {
            return false;
        }
        if (mEmail == null) {
            if (other.mEmail != null) {
                return false;
            }
        } else if (!mEmail.equals(other.mEmail)) {
            return false;
        }
        if (mIsDefault != other.mIsDefault) {
            return false;
        }
        if (mSenderName == null) {
            if (other.mSenderName != null) {
                return false;
            }
        } else if (!mSenderName.equals(other.mSenderName)) {
            return false;
        }
        if (mSignature == null) {
            if (other.mSignature != null) {
                return false;
            }
        } else if (!mSignature.equals(other.mSignature)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The email field is printed under the label mEmailAddress, matching its getter rather
        // than the field name.
        return "[ExchangeProfileSectionUser/" +
                "mDisplayName=" + mDisplayName + "," +
                " mEmailAddress=" + mEmail + "," +
                " mEasUser=" + mEasUser + "," +
                " mEasDomain=" + mEasDomain + "," +
                " mIsDefault=" + mIsDefault + "," +
                " mSenderName=" + mSenderName + "," +
                " mSignature=" + mSignature + "]";
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmailAddress() {
        return mEmail;
    }

    public String getEasUser() {
        return mEasUser;
    }

    public String getEasDomain() {
        return mEasDomain;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public String getSignature() {
        return mSignature;
    }

    /**
     * Setters do no validation and accept null. Any change alters hashCode, so an instance should
     * not be changed while it is held in a hash-based collection.
     */
    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * Named setEmail, but it pairs with getEmailAddress.
     */
    public void setEmail(String email) {
        mEmail = email;
    }

    public void setEasUser(String easUser) {
        mEasUser = easUser;
    }

    public void setEasDomain(String easDomain) {
        mEasDomain = easDomain;
    }

    public void setDefault(boolean isDefault) {
        mIsDefault = isDefault;
    }

    public void setSenderName(String senderName) {
        mSenderName = senderName;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

}
