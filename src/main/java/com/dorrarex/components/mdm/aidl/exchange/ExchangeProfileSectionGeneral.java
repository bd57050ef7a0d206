/*
 * Holds the general connection settings of an Exchange account profile (protocol version, server,
 * SSL and TLS flags, password, path prefix and email retrieval size) and carries them between
 * processes as an Android Parcelable. Values come from either plain constructor or the setters.
 * writeToParcel flattens them, and CREATOR rebuilds them through the Parcel constructor, which
 * calls readFromParcel. Both parcel methods walk one fixed field order, so a field added or moved
 * in one must change the same way in the other. equals and hashCode cover the same seven fields.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeProfileSectionGeneral implements Parcelable {
    public static final String PROTOCOL_VERSION_DEFAULT = "12.0";
    public static final boolean IS_USED_SSL_DEFAULT = false;
    public static final boolean IS_USED_TLS_DEFAULT = false;
    public static final String SERVER_PASSWORD_DEFAULT = "";
    /**
     * A null prefix is the default, so writeToParcel writes a separate flag byte that lets
     * readFromParcel restore null.
     */
    public static final String SERVER_PATH_PREFIX_DEFAULT = null;
    public static final ExchangeEmailSize EMAIL_RETRIVAL_SIZE_DEFAULT = ExchangeEmailSize.All;

    /**
     * The initializer runs before every constructor body, so the one-argument constructor keeps
     * "12.0" while the other two constructors overwrite it.
     */
    private String mProtocolVersion = PROTOCOL_VERSION_DEFAULT;
    private String mServer;
    private boolean mIsUsedSsl;
    private boolean mIsUsedTls;
    private String mServerPassword;
    private String mServerPathPrefix;
    private ExchangeEmailSize mEmailRetrivalSize;

    /**
     * Instantiates a new exchange profile section general.
     *
     * @param server the server
     */
    public ExchangeProfileSectionGeneral(String server) {
        // Only the server comes from the caller. Every other field takes its *_DEFAULT constant:
        // no SSL, no TLS, an empty password, a null path prefix and ExchangeEmailSize.All.
        mServer = server;
        mIsUsedSsl = IS_USED_SSL_DEFAULT;
        mIsUsedTls = IS_USED_TLS_DEFAULT;
        mServerPassword = SERVER_PASSWORD_DEFAULT;
        mServerPathPrefix = SERVER_PATH_PREFIX_DEFAULT;
        mEmailRetrivalSize = EMAIL_RETRIVAL_SIZE_DEFAULT;
    }

    /**
     * Instantiates a new exchange profile section general.
     *
     * @param protocolVersion  the protocol version
     * @param server           the server
     * @param isUsedSsl        True if SSL used
     * @param isUsedTls        True if TLS used
     * @param serverPassword   the server password
     * @param serverPathPrefix the server path prefix
     * @param emailRetrivalSize the email retrival size
     */
    public ExchangeProfileSectionGeneral(String protocolVersion,
            String server,
            boolean isUsedSsl,
            boolean isUsedTls,
            String serverPassword,
            String serverPathPrefix,
            ExchangeEmailSize emailRetrivalSize) {
        // Values are stored as given with no checks. A null size is accepted here, but
        // writeToParcel throws NullPointerException when it calls getValue on it.
        mProtocolVersion = protocolVersion;
        mServer = server;
        mIsUsedSsl = isUsedSsl;
        mIsUsedTls = isUsedTls;
        mServerPassword = serverPassword;
        mServerPathPrefix = serverPathPrefix;
        mEmailRetrivalSize = emailRetrivalSize;
    }

    /**
     * Instantiates a new exchange profile section general.
     *
     * @param source the source
     */
    public ExchangeProfileSectionGeneral(Parcel source) {
        // Every field is filled from the parcel, so the parcel must be positioned at data written
        // by this class's writeToParcel.
        readFromParcel(source);
    }

    public void readFromParcel(Parcel in) {
        mProtocolVersion = in.readString();
        mServer = in.readString();
        mIsUsedSsl = (in.readByte() != 0);
        mIsUsedTls = (in.readByte() != 0);
        mServerPassword = in.readString();
        // The flag comes before the string, and a nonzero byte means the prefix was null. The
        // string is read anyway so the parcel position stays aligned, then it is discarded if the
        // flag is set. For example, a null prefix is written as byte 1 plus a null string and
        // comes back null, while "/ews" is written as byte 0 plus "/ews" and is kept.
        boolean isNullServerPathPrefix = (in.readByte() != 0);
        mServerPathPrefix = in.readString();

        if (isNullServerPathPrefix) {
            mServerPathPrefix = null;
        }

        // The int written with getValue is turned back into a constant by
        // ExchangeEmailSize.forValue.
        mEmailRetrivalSize = ExchangeEmailSize.forValue(in.readInt());
    }

    @Override
    public int describeContents() {
        // Only strings, bytes and an int are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror readFromParcel exactly: protocol version, server, SSL byte,
        // TLS byte, password, prefix null flag, prefix, then size as an int. The flags argument is
        // not used.
        dest.writeString(mProtocolVersion);
        dest.writeString(mServer);
        dest.writeByte((byte)(mIsUsedSsl ? 1 : 0));
        dest.writeByte((byte)(mIsUsedTls ? 1 : 0));
        dest.writeString(mServerPassword);
        // The flag is inverted relative to presence: 1 marks a null prefix and 0 a present one.
        dest.writeByte((byte)(mServerPathPrefix != null ? 0 : 1));
        dest.writeString(mServerPathPrefix);
        // mEmailRetrivalSize must be non-null here, since getValue is called on it.
        dest.writeInt(mEmailRetrivalSize.getValue());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds all seven fields together by multiplying by 31 at each step. A null counts as 0,
        // and booleans count as 1231 or 1237 as in Boolean.hashCode, so the fields match those
        // compared in equals.
        result = prime * result + ((mEmailRetrivalSize == null) ? 0 : mEmailRetrivalSize.hashCode());
        result = prime * result + (mIsUsedSsl ? 1231 : 1237);
        result = prime * result + (mIsUsedTls ? 1231 : 1237);
        result = prime * result + ((mProtocolVersion == null) ? 0 : mProtocolVersion.hashCode());
        result = prime * result + ((mServer == null) ? 0 : mServer.hashCode());
        result = prime * result + ((mServerPassword == null) ? 0 : mServerPassword.hashCode());
        result = prime * result + ((mServerPathPrefix == null) ? 0 : mServerPathPrefix.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ExchangeProfileSectionGeneral))
            return false;
        ExchangeProfileSectionGeneral other = (ExchangeProfileSectionGeneral)obj;
        // Enum constants are singletons, so comparing references is enough for the size.
        if (mEmailRetrivalSize != other.mEmailRetrivalSize)
            return false;
        if (mIsUsedSsl != other.mIsUsedSsl)
            return false;
        if (mIsUsedTls != other.mIsUsedTls)
            return false;
        // Each string field counts as equal when both sides are null or when String.equals returns
        // true. A null on only one side makes the objects unequal.
        if (mProtocolVersion == null) {
            if (other.mProtocolVersion != null)
                return false;
        } else if (!mProtocolVersion.equals(other.mProtocolVersion))
            return false;
        if (mServer == null) {
            if (other.mServer != null)
                return false;
        } else if (!mServer.equals(other.mServer))
            return false;
        if (mServerPassword == null) {
            if (other.mServerPassword != null)
                return false;
        } else if (!mServerPassword.equals(other.mServerPassword))
            return false;
        if (mServerPathPrefix == null) {
            if (other.mServerPathPrefix != null)
                return false;
        } else if (!mServerPathPrefix.equals(other.mServerPathPrefix))
            return false;
        return true;
    }

    /**
     * This is required by the Parcelable contract. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ExchangeProfileSectionGeneral> CREATOR = new Parcelable.Creator<ExchangeProfileSectionGeneral>() {

        public ExchangeProfileSectionGeneral createFromParcel(Parcel in) {
            return new ExchangeProfileSectionGeneral(in);
        }

        public ExchangeProfileSectionGeneral[] newArray(int size) {
            return new ExchangeProfileSectionGeneral[size];
        }
    };

    /**
     * Writes each field as name=value in declaration order.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ExchangeProfileSectionServer/");
        sb.append("mProtocolVersion=").append(mProtocolVersion);
        sb.append(", mServer=").append(mServer);
        sb.append(", mIsUsedSsl=").append(mIsUsedSsl);
        sb.append(", mIsUsedTls=").append(mIsUsedTls);
        sb.append(", mServerPassword=").append(mServerPassword);
        sb.append(", mServerPathPrefix=").append(mServerPathPrefix);
        sb.append(", mEmailRetrivalSize=").append(mEmailRetrivalSize);
        sb.append("]");
        return sb.toString();
    }

    public String getProtocolVersion() {
        return mProtocolVersion;
    }

    public String getServer() {
        return mServer;
    }

    public boolean isUsedSSL() {
        return mIsUsedSsl;
    }

    public boolean isUsedTLS() {
        return mIsUsedTls;
    }

    public String getServerPassword() {
        return mServerPassword;
    }

    public String getServerPathPrefix() {
        return mServerPathPrefix;
    }

    public ExchangeEmailSize getEmailRetrivalSize() {
        return mEmailRetrivalSize;
    }

    public void setProtocolVersion(String protocolVersion) {
        mProtocolVersion = protocolVersion;
    }

    public void setServer(String server) {
        mServer = server;
    }

    public void setUsedSsl(boolean isUsedSsl) {
        mIsUsedSsl = isUsedSsl;
    }

    public void setUsedTls(boolean isUsedTls) {
        mIsUsedTls = isUsedTls;
    }

    public void setServerPassword(String serverPassword) {
        mServerPassword = serverPassword;
    }

    public void setServerPathPrefix(String serverPathPrefix) {
        mServerPathPrefix = serverPathPrefix;
    }

    /**
     * A null size is accepted here, but a later writeToParcel throws because it calls getValue on
     * this field.
     */
    public void setEmailRetrivalSize(ExchangeEmailSize emailRetrivalSize) {
        mEmailRetrivalSize = emailRetrivalSize;
    }

}
