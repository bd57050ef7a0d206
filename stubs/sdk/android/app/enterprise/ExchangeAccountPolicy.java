/*
 * Accounts exist only in these two lists, and addNewAccount drops most of its arguments, such as
 * the password, signature and peak times; the SDK instead creates an Exchange account on the
 * device.
 */
package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the SDK's Exchange account policy of the device or of a container. It keeps the
 * accounts with their ids, and a pending copy of each new account until the app clears it.
 */
public class ExchangeAccountPolicy {
    private final List<Account> mAccounts = new ArrayList<Account>();
    private final List<Account> mPendingAccounts = new ArrayList<Account>();
    private long mLastId;

    /**
     * Returns the new account's id when the account is added, and -1 when it has no user or
     * server.
     */
    public long addNewAccount(String displayName, String emailAddress, String easUser,
            String easDomain, int syncLookback, int syncInterval, boolean isDefault,
            String senderName, String protocolVersion, String signature, boolean vibrateAlways,
            boolean vibrateWhenSilent, String serverAddress, boolean useSSL, boolean useTLS,
            boolean acceptAllCertificates, String serverPassword, String serverPathPrefix,
            int peakStartTime, int peakEndTime, int peakDays, int offPeakSyncSchedule,
            int roamingSyncSchedule, int retrievalSize, int emailSize, int calendarPeriod,
            boolean notify, int syncContacts, int syncCalendar, byte[] certificateData,
            String certificatePassword) {
        if (easUser == null || easUser.isEmpty() || serverAddress == null || serverAddress.isEmpty()) {
            return -1;
        }
        Account account = new Account();
        account.mId = ++mLastId;
        account.mDisplayName = displayName;
        account.mEmailAddress = emailAddress;
        account.mEasUser = easUser;
        account.mEasDomain = easDomain;
        account.mServerAddress = serverAddress;
        account.mProtocolVersion = protocolVersion;
        account.mSyncLookback = syncLookback;
        account.mSyncInterval = syncInterval;
        account.mOffPeakSyncSchedule = offPeakSyncSchedule;
        account.mRoamingSyncSchedule = roamingSyncSchedule;
        account.mUseSSL = useSSL;
        account.mAcceptAllCertificates = acceptAllCertificates;
        account.mCertificateData = certificateData;
        mAccounts.add(account);
        mPendingAccounts.add(account);
        return account.mId;
    }

    /**
     * The account's id, or -1 when there is none with that domain, user and server.
     */
    public long getAccountId(String easDomain, String easUser, String serverAddress) {
        for (Account account : mAccounts) {
            if (matches(account, easDomain, easUser, serverAddress)) {
                return account.mId;
            }
        }
        return -1;
    }

    public boolean deleteAccount(long accountId) {
        return mAccounts.remove(find(accountId));
    }

    public void removePendingAccount(String emailAddress, String easUser, String easDomain,
            String serverAddress) {
        for (Account account : new ArrayList<Account>(mPendingAccounts)) {
            if (matches(account, easDomain, easUser, serverAddress)
                    && Objects.equals(account.mEmailAddress, emailAddress)) {
                mPendingAccounts.remove(account);
            }
        }
    }

    /**
     * The accounts that still wait to be cleared.
     */
    public Account[] getPendingAccounts() {
        return mPendingAccounts.toArray(new Account[0]);
    }

    public Account[] getAllEASAccounts() {
        return mAccounts.toArray(new Account[0]);
    }

    public boolean setSSL(boolean enabled, long accountId) {
        Account account = find(accountId);
        if (account == null) {
            return false;
        }
        account.mUseSSL = enabled;
        return true;
    }

    public boolean setAcceptAllCertificates(boolean accept, long accountId) {
        Account account = find(accountId);
        if (account == null) {
            return false;
        }
        account.mAcceptAllCertificates = accept;
        return true;
    }

    public boolean setSyncSchedules(int syncInterval, int offPeakSyncSchedule,
            int roamingSyncSchedule, long accountId) {
        Account account = find(accountId);
        if (account == null) {
            return false;
        }
        account.mSyncInterval = syncInterval;
        account.mOffPeakSyncSchedule = offPeakSyncSchedule;
        account.mRoamingSyncSchedule = roamingSyncSchedule;
        return true;
    }

    /**
     * The stand-in has no other app to tell of the change.
     */
    public void sendAccountsChangedBroadcast() {
    }

    private Account find(long accountId) {
        for (Account account : mAccounts) {
            if (account.mId == accountId) {
                return account;
            }
        }
        return null;
    }

    private static boolean matches(Account account, String easDomain, String easUser,
            String serverAddress) {
        return Objects.equals(account.mEasDomain, easDomain) && Objects.equals(account.mEasUser, easUser)
                && Objects.equals(account.mServerAddress, serverAddress);
    }
}
