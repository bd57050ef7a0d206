/*
 * Groups the five parts of a mail account setup (user, general, sync, certificate and notify
 * sections) into one Parcelable profile. A profile is made either by Builder or by reading a
 * Parcel. The Builder creates every section up front, each setter writes into one section, and
 * build hands those same section objects to the profile. When parceling, the sections are written
 * one after another with writeParcelable and read back in the same order. isSimilarTo matches
 * profiles on user, domain and server only, while equals compares every section in full.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeProfile implements Parcelable {

    /**
     * A profile made by Builder has all five sections set. Any of them can be null only when the
     * parcel it was read from carried null.
     */
    private ExchangeProfileSectionUser mSectionUser;
    private ExchangeProfileSectionGeneral mSectionGeneral;
    private ExchangeProfileSectionSync mSectionSync;
    private ExchangeProfileSectionCertificate mSectionCertificate;
    private ExchangeProfileSectionNotify mSectionNotify;

    /**
     * Used by CREATOR to rebuild a profile from a parcel.
     */
    public ExchangeProfile(final Parcel source) {
        readFromParcel(source);
    }

    /**
     * Copies the builder's section references, not the sections themselves. Calling builder
     * setters after build therefore also changes this profile.
     */
    public ExchangeProfile(final Builder builder) {
        mSectionUser = builder.mSectionUser;
        mSectionGeneral = builder.mSectionGeneral;
        mSectionSync = builder.mSectionSync;
        mSectionCertificate = builder.mSectionCertificate;
        mSectionNotify = builder.mSectionNotify;
    }

    /**
     * The order must match writeToParcel exactly. Each readParcelable is given that section
     * class's loader so that it can find the class named in the parcel and its CREATOR.
     */
    public void readFromParcel(final Parcel in) {
        mSectionUser = in.readParcelable(ExchangeProfileSectionUser.class.getClassLoader());
        mSectionGeneral = in.readParcelable(ExchangeProfileSectionGeneral.class.getClassLoader());
        mSectionSync = in.readParcelable(ExchangeProfileSectionSync.class.getClassLoader());
        mSectionCertificate = in.readParcelable(ExchangeProfileSectionCertificate.class.getClassLoader());
        mSectionNotify = in.readParcelable(ExchangeProfileSectionNotify.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeParcelable writes the class name before the section's own data, and a null section
        // is written as null. flags are passed through unchanged.
        dest.writeParcelable(mSectionUser, flags);
        dest.writeParcelable(mSectionGeneral, flags);
        dest.writeParcelable(mSectionSync, flags);
        dest.writeParcelable(mSectionCertificate, flags);
        dest.writeParcelable(mSectionNotify, flags);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The sections are hashed in a different order from the parcel order. Only agreement with
        // equals matters here, and both use all five sections.
        result = prime * result + ((mSectionCertificate == null) ? 0 : mSectionCertificate.hashCode());
        result = prime * result + ((mSectionGeneral == null) ? 0 : mSectionGeneral.hashCode());
        result = prime * result + ((mSectionNotify == null) ? 0 : mSectionNotify.hashCode());
        result = prime * result + ((mSectionSync == null) ? 0 : mSectionSync.hashCode());
        result = prime * result + ((mSectionUser == null) ? 0 : mSectionUser.hashCode());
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
        if (!(obj instanceof ExchangeProfile)) {
            return false;
        }
        final ExchangeProfile other = (ExchangeProfile) obj;
        // Each section is compared null-safely; two null sections count as equal.
        if (mSectionCertificate == null) {
            if (other.mSectionCertificate != null) {
                return false;
            }
        } else if (!mSectionCertificate.equals(other.mSectionCertificate)) {
            return false;
        }
        if (mSectionGeneral == null) {
            if (other.mSectionGeneral != null) {
                return false;
            }
        } else if (!mSectionGeneral.equals(other.mSectionGeneral)) {
            return false;
        }
        if (mSectionNotify == null) {
            if (other.mSectionNotify != null) {
                return false;
            }
        } else if (!mSectionNotify.equals(other.mSectionNotify)) {
            return false;
        }
        if (mSectionSync == null) {
            if (other.mSectionSync != null) {
                return false;
            }
        } else if (!mSectionSync.equals(other.mSectionSync)) {
            return false;
        }
        if (mSectionUser == null) {
            if (other.mSectionUser != null) {
                return false;
            }
        } else if (!mSectionUser.equals(other.mSectionUser)) {
            return false;
        }
        return true;
    }

    /**
     * Compares only the EAS domain, EAS user and server with String.equals, so sync, certificate
     * and other settings are ignored. Both profiles need user and general sections, and this
     * profile's three values must be non-null or a NullPointerException is thrown.
     */
    public boolean isSimilarTo(final ExchangeProfile profile) {
        return this.getSectionUser().getEasDomain().equals(profile.getSectionUser().getEasDomain())
                && this.getSectionUser().getEasUser().equals(profile.getSectionUser().getEasUser())
                && this.getSectionGeneral().getServer().equals(profile.getSectionGeneral().getServer());
    }

    @Override
    public String toString() {
        return "[ExchangeProfile/" + "mSectionUser=" + mSectionUser
                + ", mSectionGeneral=" + mSectionGeneral + ", mSectionSync=" + mSectionSync
                + ", mSectionCertificate=" + mSectionCertificate + ", mSectionNotify=" + mSectionNotify + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this field by reflection when it unparcels an ExchangeProfile.
     */
    public static final Creator<ExchangeProfile> CREATOR = new Creator<ExchangeProfile>() {
        public ExchangeProfile createFromParcel(final Parcel source) {
            return new ExchangeProfile(source);
        }

        public ExchangeProfile[] newArray(final int size) {
            return new ExchangeProfile[size];
        }
    };

    public ExchangeProfileSectionUser getSectionUser() {
        return mSectionUser;
    }

    public ExchangeProfileSectionGeneral getSectionGeneral() {
        return mSectionGeneral;
    }

    public ExchangeProfileSectionSync getSectionSync() {
        return mSectionSync;
    }

    public ExchangeProfileSectionCertificate getSectionCertificate() {
        return mSectionCertificate;
    }

    public ExchangeProfileSectionNotify getSectionNotify() {
        return mSectionNotify;
    }

    /**
     * Collects settings into live section objects, and build wraps them in an ExchangeProfile.
     * Each setter returns the builder so calls can be chained, and a later call to the same setter
     * overwrites the earlier value.
     */
    public static class Builder {
        private ExchangeProfileSectionUser mSectionUser;
        private ExchangeProfileSectionGeneral mSectionGeneral;
        private ExchangeProfileSectionSync mSectionSync;
        private ExchangeProfileSectionCertificate mSectionCertificate;
        private ExchangeProfileSectionNotify mSectionNotify;

        /**
         * All five sections are created here so that no setter ever hits a null section. User and
         * general start from the three given values, and the others start from their no-arg
         * defaults.
         */
        public Builder(final String easUser, final String easDomain, final String server) {
            mSectionUser = new ExchangeProfileSectionUser(easUser, easDomain);
            mSectionGeneral = new ExchangeProfileSectionGeneral(server);
            mSectionSync = new ExchangeProfileSectionSync();
            mSectionCertificate = new ExchangeProfileSectionCertificate();
            mSectionNotify = new ExchangeProfileSectionNotify();
        }

        public Builder setDisplayName(final String displayName) {
            mSectionUser.setDisplayName(displayName);
            return this;
        }

        public Builder setEmail(final String email) {
            mSectionUser.setEmail(email);
            return this;
        }

        /**
         * Overwrites the user that the constructor set; setEasDomain does the same for the domain.
         * Both feed isSimilarTo.
         */
        public Builder setEasUser(final String easUser) {
            mSectionUser.setEasUser(easUser);
            return this;
        }

        public Builder setEasDomain(final String easDomain) {
            mSectionUser.setEasDomain(easDomain);
            return this;
        }

        public Builder setDefault(final boolean isDefault) {
            mSectionUser.setDefault(isDefault);
            return this;
        }

        public Builder setSenderName(final String senderName) {
            mSectionUser.setSenderName(senderName);
            return this;
        }

        public Builder setSignature(final String signature) {
            mSectionUser.setSignature(signature);
            return this;
        }

        public Builder setProtocolVersion(final String protocolVersion) {
            mSectionGeneral.setProtocolVersion(protocolVersion);
            return this;
        }

        /**
         * Replaces the server given to the constructor; it is one of the three values that
         * isSimilarTo compares.
         */
        public Builder setServer(final String server) {
            mSectionGeneral.setServer(server);
            return this;
        }

        public Builder setUsedSsl(final boolean isUsedSsl) {
            mSectionGeneral.setUsedSsl(isUsedSsl);
            return this;
        }

        public Builder setUsedTls(final boolean isUsedTls) {
            mSectionGeneral.setUsedTls(isUsedTls);
            return this;
        }

        public Builder setServerPassword(final String serverPassword) {
            mSectionGeneral.setServerPassword(serverPassword);
            return this;
        }

        public Builder setServerPathPrefix(final String serverPathPrefix) {
            mSectionGeneral.setServerPathPrefix(serverPathPrefix);
            return this;
        }

        public Builder setEmailRetrivalSize(final ExchangeEmailSize emailRetrivalSize) {
            mSectionGeneral.setEmailRetrivalSize(emailRetrivalSize);
            return this;
        }

        public Builder setSyncLookback(final ExchangeSyncPeriod syncLookback) {
            mSectionSync.setSyncLookback(syncLookback);
            return this;
        }

        public Builder setSyncInterval(final ExchangeSyncInterval syncInterval) {
            mSectionSync.setSyncInterval(syncInterval);
            return this;
        }

        /**
         * The peak start, end and days values are passed through as raw ints, with no checking
         * here.
         */
        public Builder setPeakStartTime(final int peakStartTime) {
            mSectionSync.setPeakStartTime(peakStartTime);
            return this;
        }

        public Builder setPeakEndTime(final int peakEndTime) {
            mSectionSync.setPeakEndTime(peakEndTime);
            return this;
        }

        public Builder setPeakDays(final int peakDays) {
            mSectionSync.setPeakDays(peakDays);
            return this;
        }

        public Builder setOffPeakSyncSchedule(final ExchangeSyncInterval offPeakSyncSchedule) {
            mSectionSync.setOffPeakSyncSchedule(offPeakSyncSchedule);
            return this;
        }

        public Builder setRoamingSyncSchedule(final ExchangeRoamingSchedule roamingSyncSchedule) {
            mSectionSync.setRoamingSyncSchedule(roamingSyncSchedule);
            return this;
        }

        public Builder setPeriodCalendar(final ExchangeSyncPeriod periodCalendar) {
            mSectionSync.setPeriodCalendar(periodCalendar);
            return this;
        }

        public Builder setSyncContacts(final int syncContacts) {
            mSectionSync.setSyncContacts(syncContacts);
            return this;
        }

        public Builder setSyncCalendar(final int syncCalendar) {
            mSectionSync.setSyncCalendar(syncCalendar);
            return this;
        }

        /**
         * Only the accept-all flag changes; certificate data and password are set separately by
         * setCertificate.
         */
        public Builder setAcceptedAllCertificates(final boolean isAcceptedAllCertificates) {
            mSectionCertificate.setAcceptedAllCertificates(isAcceptedAllCertificates);
            return this;
        }

        public Builder setEmailNotificationVibrateAlways(final boolean emailNotificationVibrateAlways) {
            mSectionNotify.setEmailNotificationVibrateAlways(emailNotificationVibrateAlways);
            return this;
        }

        public Builder setEmailNotificationVibrateWhenSilent(final boolean emailNotificationVibrateWhenSilent) {
            mSectionNotify.setEmailNotificationVibrateWhenSilent(emailNotificationVibrateWhenSilent);
            return this;
        }

        public Builder setNotify(final boolean notify) {
            mSectionNotify.setNotify(notify);
            return this;
        }

        /**
         * Sets the data and password together. The byte array is stored by reference, so changes
         * the caller later makes to it show up in the profile.
         */
        public Builder setCertificate(final byte[] certificateData, final String certificatePassword) {
            mSectionCertificate.setCertificateData(certificateData);
            mSectionCertificate.setCertificatePassword(certificatePassword);
            return this;
        }

        /**
         * Can be called more than once, but every result shares the same section objects.
         */
        public ExchangeProfile build() {
            return new ExchangeProfile(this);
        }
    }
}
