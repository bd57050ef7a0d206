/*
 * Holds one APN profile as five section objects (user, general, proxy, MMS, mobile codes) and
 * moves them across a Parcel as a unit. Callers build it through the nested Builder. The Builder
 * creates every section up front and sends each setter to the matching section, and build hands
 * those same section objects to the profile. Parceling writes and reads the sections in one fixed
 * order, each as a nested Parcelable. Equality and hashing look only at the code and general
 * sections.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionProxy;
import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;

public class ApnProfile implements Parcelable {

    private CommonProfileSectionUser mSectionUser;

    private ApnProfileSectionGeneral mSectionGeneral;

    private CommonProfileSectionProxy mSectionProxy;

    private ApnProfileSectionMms mSectionMms;

    private ApnProfileSectionCode mSectionCode;

    /**
     * Rebuilds a profile from a Parcel laid out by writeToParcel; the read position must be at the
     * start of this profile's data.
     */
    public ApnProfile(Parcel source) {

        super();

        readFromParcel(source);
    }

    /**
     * Takes the builder's section objects by reference, without copying. Setters called on the
     * builder after build still change this profile, and two profiles built from one builder share
     * their sections.
     */
    public ApnProfile(Builder builder) {

        super();

        mSectionUser = builder.mSectionUser;

        mSectionGeneral = builder.mSectionGeneral;
        mSectionProxy = builder.mSectionProxy;
        mSectionMms = builder.mSectionMms;
        mSectionCode = builder.mSectionCode;
    }

    /**
     * Reads the five sections in the same order writeToParcel wrote them; swapping any pair would
     * hand data to the wrong section type. Each read uses the section class's loader so the nested
     * Parcelable can be found.
     */
    public void readFromParcel(Parcel source) {

        mSectionUser = source.readParcelable(CommonProfileSectionUser.class.getClassLoader());

        mSectionGeneral = source.readParcelable(ApnProfileSectionGeneral.class.getClassLoader());
        mSectionProxy = source.readParcelable(CommonProfileSectionProxy.class.getClassLoader());
        mSectionMms = source.readParcelable(ApnProfileSectionMms.class.getClassLoader());
        mSectionCode = source.readParcelable(ApnProfileSectionCode.class.getClassLoader());
    }

    /**
     * Writes the sections as nested Parcelables in the order user, general, proxy, MMS, code,
     * which readFromParcel relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(mSectionUser, flags);

        dest.writeParcelable(mSectionGeneral, flags);
        dest.writeParcelable(mSectionProxy, flags);
        dest.writeParcelable(mSectionMms, flags);
        dest.writeParcelable(mSectionCode, flags);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    public static final Creator<ApnProfile> CREATOR = new Creator<ApnProfile>() {

        @Override
        public ApnProfile createFromParcel(Parcel source) {

            return new ApnProfile(source);
        }

        @Override
        public ApnProfile[] newArray(int size) {


            return new ApnProfile[size];
        }
    };

    /**
     * Mixes only the code and general section hashes, matching equals: with hashes c and g the
     * result is (31 + c) * 31 + g, with a null section counting as 0.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        result =
            prime * result
                + ((mSectionCode == null) ? 0 : mSectionCode.hashCode());
        result =
            prime * result
                + ((mSectionGeneral == null) ? 0 : mSectionGeneral.hashCode());

        return result;
    }

    /**
     * Two profiles are equal when their code and general sections are equal or both null. The
     * user, proxy and MMS sections are not compared, so profiles that differ only there count as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!(obj instanceof ApnProfile))
            return false;
        ApnProfile other = (ApnProfile) obj;

        if (mSectionCode == null) {
            if (other.mSectionCode != null)
                return false;
        }
        else if (!mSectionCode.equals(other.mSectionCode))
            return false;

        if (mSectionGeneral == null) {
            if (other.mSectionGeneral != null) {
                return false;
            }
        }
        else if (!mSectionGeneral.equals(other.mSectionGeneral)) {
            return false;
        }

        return true;
    }

    /**
     * Lists all five sections, including the three that equals ignores, each printed by its own
     * toString or as null.
     */
    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append("[ApnProfile/");
        builder.append("mSectionUser=");
        builder.append(mSectionUser);
        builder.append(", mSectionGeneral=");
        builder.append(mSectionGeneral);
        builder.append(", mSectionProxy=");
        builder.append(mSectionProxy);
        builder.append(", mSectionMms=");
        builder.append(mSectionMms);
        builder.append(", mSectionCode=");
        builder.append(mSectionCode);
        builder.append("]");

        return builder.toString();
    }

    public CommonProfileSectionUser getSectionUser() {

        return mSectionUser;
    }

    public ApnProfileSectionGeneral getSectionGeneral() {

        return mSectionGeneral;
    }

    public CommonProfileSectionProxy getSectionProxy() {

        return mSectionProxy;
    }

    public ApnProfileSectionMms getSectionMms() {

        return mSectionMms;
    }

    public ApnProfileSectionCode getSectionCode() {

        return mSectionCode;
    }

    /**
     * Collects profile values into fresh section objects. Every section exists from construction,
     * so setters never meet a null section and a built profile has all five sections set.
     */
    public static class Builder {

        private CommonProfileSectionUser mSectionUser;

        private ApnProfileSectionGeneral mSectionGeneral;

        private CommonProfileSectionProxy mSectionProxy;

        private ApnProfileSectionMms mSectionMms;

        private ApnProfileSectionCode mSectionCode;

        /**
         * Starts every section from its defaults, with the given name placed in the general
         * section.
         */
        public Builder(String accessPointName) {

            super();

            mSectionUser = new CommonProfileSectionUser();

            mSectionGeneral = new ApnProfileSectionGeneral(accessPointName);
            mSectionProxy = new CommonProfileSectionProxy();
            mSectionMms = new ApnProfileSectionMms();
            mSectionCode = new ApnProfileSectionCode();
        }

        public Builder setUserName(String userName) {

            mSectionUser.setUserName(userName);
            return this;
        }

        public Builder setUserPassword(String userPassword) {

            mSectionUser.setUserPassword(userPassword);
            return this;
        }

        public Builder setAccessPointName(String accessPointName) {

            mSectionGeneral.setAccessPointName(accessPointName);
            return this;
        }

        public Builder setAuthType(ApnAuthType authType) {

            mSectionGeneral.setAuthType(authType);
            return this;
        }

        public Builder setVisualName(String visualName) {

            mSectionGeneral.setVisualName(visualName);
            return this;
        }

        public Builder setServer(String server) {

            mSectionGeneral.setServer(server);
            return this;
        }

        public Builder setAccessPointType(String accessPointType) {

            mSectionGeneral.setAccessPointType(accessPointType);
            return this;
        }

        public Builder setProxy(String proxy) {

            mSectionProxy.setProxy(proxy);
            return this;
        }

        /**
         * Passes the port straight to the proxy section as an int; no range check happens here.
         */
        public Builder setPort(int port) {

            mSectionProxy.setPort(port);
            return this;
        }

        /**
         * Unlike the proxy port, the MMS port is kept as a string.
         */
        public Builder setMmsPort(String mmsPort) {

            mSectionMms.setMmsPort(mmsPort);
            return this;
        }

        public Builder setMmsProxy(String mmsProxy) {

            mSectionMms.setMmsProxy(mmsProxy);
            return this;
        }

        public Builder setMmsServer(String mmsServer) {

            mSectionMms.setMmsServer(mmsServer);
            return this;
        }

        public Builder setMobileCountryCode(String mobileCountryCode) {

            mSectionCode.setMobileCountryCode(mobileCountryCode);
            return this;
        }

        public Builder setMobileNetworkCode(String mobileNetworkCode) {

            mSectionCode.setMobileNetworkCode(mobileNetworkCode);
            return this;
        }

        /**
         * Returns a new profile that shares this builder's sections, so later setter calls show
         * through in every profile already built.
         */
        public ApnProfile build() {

            return new ApnProfile(this);
        }
    }
}
