/*
 * Brings a policy's Exchange accounts in line with the profile lists that an MdmSettings section
 * carries, once for the device and once for a container when one is reachable. For each scope,
 * applyMdmSettings first deletes previously sent profiles that have no similar entry in the new
 * list, then adds or updates every new profile. An existing account is found by its domain, user
 * and server, updated in place if found and created otherwise. Each step checks the platform MDM
 * level before it touches the policy, and pending accounts that match a profile are cleared before
 * the profile is handled. The two policy fields are set once in the constructor and shared by
 * every later call.
 */
package com.fenvevel.samsung.mdm.exchange;

import android.app.enterprise.Account;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.ExchangeAccountPolicy;
import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSettings;
import com.dorrarex.components.mdm.utils.samsung.KnoxEnterpriseUtils;
import com.dorrarex.components.mdm.utils.samsung.MdmUtilsSamsung;
import com.dorrarex.components.mdm.utils.samsung.MdmVersionSamsung;
import com.dorrarex.components.mdm.utils.samsung.UnsupportedApiException;
import com.fenvevel.samsung.mdm.MdmConfigurator;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import java.util.List;

public class ExchangeConfigurator extends MdmConfigurator {

    private static final String TAG = "MDMExchange::" + ExchangeConfigurator.class.getSimpleName();
    private static final long FAIL_RESULT = -1;
    private static final long SUCCESS_RESULT = 0;

    /**
     * Device-wide account policy; stays null when the enterprise_policy service is absent, and
     * applyMdmSettings then fails any request that carries a device list.
     */
    private ExchangeAccountPolicy mDeviceExchangeAccountPolicy;
    /**
     * Container account policy; null when the container API is unavailable or no container manager
     * is returned, which the container branch of applyMdmSettings tests.
     */
    private ExchangeAccountPolicy mContainerExchangeAccountPolicy;

    //region Overrides

    public ExchangeConfigurator(Context context) {
        super(context);

        // Set device Exchange policy
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager)context.getSystemService("enterprise_policy");
        // The service can be missing, which leaves the device policy null.
        if (edm != null) {
            mDeviceExchangeAccountPolicy = edm.getExchangeAccountPolicy();
        }

        // Set container Exchange policy
        if (KnoxEnterpriseUtils.isApiAvailable()) {
            // The container manager is fetched only after isApiAvailable succeeds; a null manager
            // leaves the container policy null.
            KnoxContainerManager knoxContainerManager = KnoxEnterpriseUtils.getContainerManager(mContext);
            if (knoxContainerManager != null) {
                mContainerExchangeAccountPolicy = knoxContainerManager.getExchangeAccountPolicy();
            }
        }
    }

    /**
     * Returns true when getSectionSettings gives null for this section. Otherwise it reconciles
     * the device scope, then the container scope, and ANDs the add and update outcomes; removal
     * outcomes never affect the result. A device list with no device policy returns false at once,
     * before the container scope is looked at. Trace: a device list of two profiles where the
     * second update fails, with empty container lists, makes applied true & false = false; the
     * container branch is skipped and false is returned. An UnsupportedApiException from a level
     * check is not caught here and reaches the caller.
     */
    @Override
    public boolean applyMdmSettings(MdmSettings settings) {
        boolean applied = true;
        ExchangeSettings exchangeSettings = (ExchangeSettings)getSectionSettings(settings);
        if (exchangeSettings == null) {
            return true;
        }

        List<ExchangeProfile> deviceExchangeProfiles = exchangeSettings.getDeviceProfiles();
        List<ExchangeProfile> previousDeviceExchangeProfiles = exchangeSettings.getPreviousDeviceProfiles();
        List<ExchangeProfile> containerExchangeProfiles = exchangeSettings.getContainerProfiles();
        List<ExchangeProfile> previousContainerExchangeProfiles = exchangeSettings.getPreviousContainerProfiles();

        // If MDN sent Exchange profiles list for device
        if (deviceExchangeProfiles != null) {

            // A device list, even an empty one, triggers reconciliation: an empty list with
            // previous profiles requests deletion of every previous profile, and adding nothing
            // then yields true.
            if (mDeviceExchangeAccountPolicy != null) {
                // Removal runs first. Previous profiles similar to a new one are not deleted, so
                // addProfiles can find and update them instead of creating them again.
                removeProfiles(deviceExchangeProfiles, previousDeviceExchangeProfiles, mDeviceExchangeAccountPolicy);
                // &= evaluates its right side every time, so profiles are still added when applied
                // is already false.
                applied &= (addProfiles(deviceExchangeProfiles, mDeviceExchangeAccountPolicy));
            } else {
                return false;
            }

        }

        // If MDN sent Exchange profiles list for container
        if ((containerExchangeProfiles != null && !containerExchangeProfiles.isEmpty())
            || previousContainerExchangeProfiles != null && !previousContainerExchangeProfiles.isEmpty()) {

            // The container branch runs only when one of its lists is non-empty. A null list here
            // counts as an empty one.
            if (mContainerExchangeAccountPolicy != null) {
                removeProfiles(containerExchangeProfiles, previousContainerExchangeProfiles, mContainerExchangeAccountPolicy);
                applied &= (addProfiles(containerExchangeProfiles, mContainerExchangeAccountPolicy));
            } else if (KnoxEnterpriseUtils.isApiAvailable()){
                // A missing container policy counts as a failure only when the container API
                // exists; without the API the container lists are ignored and applied is returned
                // unchanged.
                return false;
            }

        }

        return applied;
    }

    /**
     * Deletes every previous profile that has no similar entry in the new list. Pending entries
     * are cleared for all previous profiles, whether or not they are kept. A null previous list
     * has nothing to remove.
     */
    private void removeProfiles(List<ExchangeProfile> profiles, List<ExchangeProfile> previousProfiles, ExchangeAccountPolicy exchangeAccountPolicy) {
        if (previousProfiles == null) {
            return;
        }
        for (ExchangeProfile exchangeProfileMDN : previousProfiles) {

            // If the MDM 4.0 level check raises UnsupportedApiException, it is ignored and
            // deletion still goes ahead.
            try {
                removePendingExchangeProfile(exchangeProfileMDN, exchangeAccountPolicy);
            } catch (UnsupportedApiException e) {
                //do nothing
            }

            if (!doesContainSimilarProfile(profiles, exchangeProfileMDN)) {
                // The account ID is looked up by domain, user and server at deletion time; the
                // boolean from removeExchangeProfile is not used.
                long profileID = getExchangeProfileID(exchangeProfileMDN, exchangeAccountPolicy);
                removeExchangeProfile(profileID, exchangeAccountPolicy);
            }

        }
    }

    /**
     * Returns false for an empty or null list.
     */
    private static boolean doesContainSimilarProfile(List<ExchangeProfile> profiles, ExchangeProfile compareProfile) {
        boolean result = false;
        if (profiles == null) {
            return result;
        }

        for (ExchangeProfile profile : profiles) {
            // Similarity is whatever ExchangeProfile.isSimilarTo compares; the first match ends
            // the scan.
            if (profile.isSimilarTo(compareProfile)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Every profile is attempted even after a failure; the result is true only if all succeed. An
     * empty or null list gives true.
     */
    private boolean addProfiles(List<ExchangeProfile> profiles, ExchangeAccountPolicy exchangeAccountPolicy) {
        boolean applied = true;
        if (profiles == null) {
            return applied;
        }
        for (ExchangeProfile exchangeProfile : profiles) {
            applied &= addExchangeProfile(exchangeProfile, exchangeAccountPolicy);
        }

        return applied;
    }

    @Override
    public int getReportCodeType() {
        return MdmReport.REPORT_CODE_EXCHANGE_APPLYING;
    }

    @Override
    public MdmSectionSettingsType getSectionSettingsType() {
        return MdmSectionSettingsType.Exchange;
    }

    //endregion

    //region Exchange

    private void removePendingExchangeProfile (ExchangeProfile exchangeProfile, ExchangeAccountPolicy exchangeAccountPolicy) {
        // Requires MDM 4.0. Both callers catch UnsupportedApiException, so clearing pending
        // accounts is an optional step for them.
        MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm4_0);

        // A pending account is matched by email address, EAS user, EAS domain and server.
        exchangeAccountPolicy.removePendingAccount(exchangeProfile.getSectionUser().getEmailAddress(), exchangeProfile.getSectionUser().getEasUser(), exchangeProfile.getSectionUser().getEasDomain(), exchangeProfile.getSectionGeneral().getServer());
    }

    /**
     * Clears any pending copy, then updates the account if the domain/user/server lookup finds
     * one, or creates it otherwise. The accounts-changed broadcast is sent only after a successful
     * update or create. Exceptions from createExchangeProfile or the ID lookup are not caught
     * here.
     */
    private boolean addExchangeProfile(ExchangeProfile exchangeProfileMDN, ExchangeAccountPolicy exchangeAccountPolicy) {
        boolean result;

        try {
            removePendingExchangeProfile(exchangeProfileMDN, exchangeAccountPolicy);
        } catch (UnsupportedApiException e) {
            //do nothing
        }

        if (isExchangeProfileExist(exchangeProfileMDN, exchangeAccountPolicy)) { // Check if exists in Exchange
            // profile already exists, lets update it
            result = updateExchangeProfile(exchangeProfileMDN, exchangeAccountPolicy);
        } else {
            // profile doesn't exists, lets create it
            result = createExchangeProfile(exchangeProfileMDN, exchangeAccountPolicy);
        }

        if (result) {
            exchangeAccountPolicy.sendAccountsChangedBroadcast();
        }

        return result;
    }

    /**
     * Requires MDM 1.0; returns deleteAccount's outcome for the given account ID.
     */
    private boolean removeExchangeProfile(long exchangeProfileID, ExchangeAccountPolicy exchangeAccountPolicy) throws UnsupportedApiException {
        MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm1_0);
        return exchangeAccountPolicy.deleteAccount(exchangeProfileID);
    }

    /**
     * Requires MDM 2.1 for the full addNewAccount signature. addNewAccount returns the new
     * account's ID, or FAIL_RESULT on failure.
     */
    public boolean createExchangeProfile(ExchangeProfile exchangeProfileMDN, ExchangeAccountPolicy exchangeAccountPolicy) throws UnsupportedApiException {
        // If this check throws UnsupportedApiException, addNewAccount is never reached.
        MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_1);

        // The full argument list lets us provide a client certificate and its password
        // in addition to the other account settings.
        long addResult = exchangeAccountPolicy.addNewAccount(
                exchangeProfileMDN.getSectionUser().getDisplayName(),
                exchangeProfileMDN.getSectionUser().getEmailAddress(),
                exchangeProfileMDN.getSectionUser().getEasUser(),
                exchangeProfileMDN.getSectionUser().getEasDomain(),
                exchangeProfileMDN.getSectionSync().getSyncLookback().getValue(),
                exchangeProfileMDN.getSectionSync().getSyncInterval().getValue(),
                false,
                exchangeProfileMDN.getSectionUser().getSenderName(),
                exchangeProfileMDN.getSectionGeneral().getProtocolVersion(),
                exchangeProfileMDN.getSectionUser().getSignature(),
                exchangeProfileMDN.getSectionNotify().isEmailNotificationVibrateAlways(),
                exchangeProfileMDN.getSectionNotify().isEmailNotificationVibrateWhenSilent(),
                exchangeProfileMDN.getSectionGeneral().getServer(),
                exchangeProfileMDN.getSectionGeneral().isUsedSSL(),
                exchangeProfileMDN.getSectionGeneral().isUsedTLS(),
                exchangeProfileMDN.getSectionCertificate().isAcceptedAllCertificates(),
                exchangeProfileMDN.getSectionGeneral().getServerPassword(),
                exchangeProfileMDN.getSectionGeneral().getServerPathPrefix(),
                exchangeProfileMDN.getSectionSync().getPeakStartTime(),
                exchangeProfileMDN.getSectionSync().getPeakEndTime(),
                exchangeProfileMDN.getSectionSync().getPeakDays(),
                exchangeProfileMDN.getSectionSync().getOffPeakSyncSchedule().getValue(),
                exchangeProfileMDN.getSectionSync().getRoamingSyncSchedule().getValue(),
                0,
                exchangeProfileMDN.getSectionGeneral().getEmailRetrivalSize().getValue(),
                exchangeProfileMDN.getSectionSync().getPeriodCalendar().getValue(),
                exchangeProfileMDN.getSectionNotify().isNotify(),
                exchangeProfileMDN.getSectionSync().getSyncContacts(),
                exchangeProfileMDN.getSectionSync().getSyncCalendar(),
                exchangeProfileMDN.getSectionCertificate().getCertificateData(),
                exchangeProfileMDN.getSectionCertificate().getCertificatePassword());
        // Only FAIL_RESULT counts as failure; any other returned ID, including 0, is success.
        return (addResult != FAIL_RESULT);
    }

    /**
     * Updates only SSL, accept-all-certificates and the three sync schedules of the existing
     * account; other profile fields such as server password, TLS or signature stay as they are.
     * All three setter calls run before their results are combined, so one failure does not stop
     * the others.
     */
    private boolean updateExchangeProfile(ExchangeProfile exchangeProfileMDN, ExchangeAccountPolicy exchangeAccountPolicy) {

        long exchangeProfileID = getExchangeProfileID(exchangeProfileMDN, exchangeAccountPolicy);

        boolean enableSSLResult = exchangeAccountPolicy.setSSL(exchangeProfileMDN.getSectionGeneral().isUsedSSL(), exchangeProfileID);
        boolean acceptAllCertificatesResult = exchangeAccountPolicy.setAcceptAllCertificates(exchangeProfileMDN.getSectionCertificate().isAcceptedAllCertificates(), exchangeProfileID);

        int syncTimeInMinutes = exchangeProfileMDN.getSectionSync().getSyncInterval().getValue(); // Minutes for synchronization
        int syncPeakTimeInMinutes = exchangeProfileMDN.getSectionSync().getOffPeakSyncSchedule().getValue();  // Minutes to sync during peak hours
        int syncRoamingTime = exchangeProfileMDN.getSectionSync().getRoamingSyncSchedule().getValue(); // Minutes to sync while roaming

        boolean setSyncSchedulesResult = exchangeAccountPolicy.setSyncSchedules(
                syncTimeInMinutes,
                syncPeakTimeInMinutes,
                syncRoamingTime,
                exchangeProfileID);
        return enableSSLResult & acceptAllCertificatesResult & setSyncSchedulesResult;
    }

    /**
     * An account exists when the lookup returns anything other than FAIL_RESULT; the MDM 1.0 check
     * inside getExchangeProfileID still applies.
     */
    public boolean isExchangeProfileExist (ExchangeProfile exchangeProfileMdn, ExchangeAccountPolicy exchangeAccountPolicy) {
        return (getExchangeProfileID(exchangeProfileMdn, exchangeAccountPolicy) != FAIL_RESULT);
    }

    /**
     * Requires MDM 1.0. The lookup key is domain, user and server, so two profiles with equal
     * values for these resolve to the same account.
     */
    public long getExchangeProfileID(ExchangeProfile exchangeProfileMDN, ExchangeAccountPolicy exchangeAccountPolicy) throws UnsupportedApiException {
        MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm1_0);

        return exchangeAccountPolicy.getAccountId(exchangeProfileMDN.getSectionUser().getEasDomain(), // Domain of the exchange server to which the account is associated.
                exchangeProfileMDN.getSectionUser().getEasUser(), // Name of the exchange account which has to be searched
                exchangeProfileMDN.getSectionGeneral().getServer()); // Name of the exchange server from which to obtain the corresponding accountID
    }

    private Account[] getExchangeSettedProfiles(ExchangeAccountPolicy exchangeAccountPolicy) throws UnsupportedApiException {
        MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);

        return exchangeAccountPolicy.getAllEASAccounts();
    }

    //endregion
}
