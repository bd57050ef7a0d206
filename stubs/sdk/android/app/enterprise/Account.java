package android.app.enterprise;

/**
 * Stand-in for the SDK's Exchange account: what ExchangeAccountPolicy keeps of one account.
 */
public class Account {
    public long mId;
    public String mDisplayName;
    public String mEmailAddress;
    public String mEasUser;
    public String mEasDomain;
    public String mServerAddress;
    public String mProtocolVersion;
    public int mSyncLookback;
    public int mSyncInterval;
    public int mOffPeakSyncSchedule;
    public int mRoamingSyncSchedule;
    public boolean mUseSSL;
    public boolean mAcceptAllCertificates;
    public byte[] mCertificateData;
}
