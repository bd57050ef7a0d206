/*
 * Holds a user name and password pair as a Parcelable value object. Both strings are written to
 * and read from a Parcel in the order name then password; writeToParcel and readFromParcel must
 * keep that order in step. equals and hashCode compare both strings null-safely, and toString
 * prints both of them, including the password.
 */
package com.dorrarex.components.mdm.aidl.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonProfileSectionUser implements Parcelable {

    public static final String USER_NAME_DEFAULT = "";
    public static final String USER_PASSWORD_DEFAULT = "";

    private String mUserName;
    private String mUserPassword;

    /**
     * Both fields start as empty strings; only a parcel that carried null can leave them null.
     */
    public CommonProfileSectionUser() {
        mUserName = USER_NAME_DEFAULT;
        mUserPassword = USER_PASSWORD_DEFAULT;
    }

    public CommonProfileSectionUser(final Parcel source) {
        readFromParcel(source);
    }

    /**
     * The read order must match writeToParcel; swapping the two lines would put the password into
     * the name field.
     */
    public void readFromParcel(final Parcel in) {
        mUserName = in.readString();
        mUserPassword = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mUserName);
        dest.writeString(mUserPassword);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields count as 0. For example, two null strings give 31*(31*1+0)+0 = 961, the same
        // as two strings whose hash codes are both 0.
        result = prime * result + ((mUserName == null) ? 0 : mUserName.hashCode());
        result = prime * result + ((mUserPassword == null) ? 0 : mUserPassword.hashCode());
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
        if (!(obj instanceof CommonProfileSectionUser)) {
            return false;
        }
        final CommonProfileSectionUser other = (CommonProfileSectionUser) obj;
        // A null name equals only another null name; otherwise String.equals decides, and the
        // password is checked the same way.
        if (mUserName == null) {
            if (other.mUserName != null) {
                return false;
            }
        } else if (!mUserName.equals(other.mUserName)) {
            return false;
        }
        if (mUserPassword == null) {
            if (other.mUserPassword != null) {
                return false;
            }
        } else if (!mUserPassword.equals(other.mUserPassword)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "[CommonProfileSectionUser/" + "mUserName=" + mUserName + ", mUserPassword=" + mUserPassword + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor so that the field order stays defined in
     * one place.
     */
    public static final Creator<CommonProfileSectionUser> CREATOR = new Creator<CommonProfileSectionUser>() {
        public CommonProfileSectionUser createFromParcel(final Parcel source) {
            return new CommonProfileSectionUser(source);
        }

        public CommonProfileSectionUser[] newArray(final int size) {
            return new CommonProfileSectionUser[size];
        }
    };

    public String getUserName() {
        return mUserName;
    }

    public String getUserPassword() {
        return mUserPassword;
    }

    public void setUserName(final String userName) {
        mUserName = userName;
    }

    public void setUserPassword(final String userPassword) {
        mUserPassword = userPassword;
    }
}
