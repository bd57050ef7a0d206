/*
 * Applies the APN section of MDM settings through the Samsung APN policy. Profiles that were
 * applied before but are no longer wanted are deleted if still on the device, then every wanted
 * profile is rewritten. A device APN matches a profile when its conversion back into an ApnProfile
 * equals that profile. Rewriting deletes all matches and inserts one new entry, keeping the old
 * user and password when exactly one match existed and the new ones are empty.
 */
package com.fenvevel.samsung.mdm.apn;

import android.app.enterprise.ApnSettingsPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;

import com.dorrarex.components.dto.PersistEnum;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.dorrarex.components.mdm.aidl.apn.ApnSettings;
import com.dorrarex.components.mdm.utils.samsung.MdmUtilsSamsung;
import com.dorrarex.components.mdm.utils.samsung.MdmVersionSamsung;
import com.dorrarex.components.mdm.utils.samsung.UnsupportedApiException;
import com.fenvevel.samsung.mdm.MdmConfigurator;

import java.util.ArrayList;
import java.util.List;

public class ApnConfigurator extends MdmConfigurator {
	private static final String TAG = "MDMApn::"
			+ ApnConfigurator.class.getSimpleName();

	/**
	 * Credentials are carried over only when exactly this many device APNs match.
	 */
	private static final int SINGLE = 1;
	private static final long FAIL_RESULT = -1L;

	private ApnSettingsPolicy mApnSettingsPolicy;

	/**
	 * If the enterprise service is unavailable the policy stays null and applyMdmSettings returns
	 * false.
	 */
	public ApnConfigurator(Context context) {
		super(context);

		EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context
				.getSystemService("enterprise_policy");

		if (edm != null) {
			mApnSettingsPolicy = edm.getApnSettingsPolicy();
		}
	}

	@Override
	public MdmSectionSettingsType getSectionSettingsType() {
		return MdmSectionSettingsType.Apn;
	}

	@Override
	public boolean applyMdmSettings(MdmSettings settings) {
		if (mApnSettingsPolicy == null) {
			return false;
		}
		// Results are ANDed, so one failed delete or insert makes the whole apply false while the
		// remaining profiles are still processed.
		boolean result = true;

		ApnSettings apnSettings = (ApnSettings) getSectionSettings(settings);
		// No APN section means nothing to do, and the call succeeds.
		if (apnSettings != null) {
			List<ApnProfile> settedProfiles = apnSettings.getProfiles();
			List<ApnProfile> previousProfiles = apnSettings
					.getPreviousProfiles();

			// Stale profiles are removed before wanted ones are recreated; contains relies on
			// ApnProfile equality.
			for (ApnProfile profile : previousProfiles) {
				if (!settedProfiles.contains(profile)) {
					if (isApnProfileExists(profile)) {
						result &= removeApnProfile(profile);
					}
				}
			}

			for (ApnProfile profile : settedProfiles) {
				result &= createOrUpdateApnProfile(profile);
			}
		}
		return result;
	}

	@Override
	public int getReportCodeType() {
		return MdmReport.REPORT_CODE_APN_APPLYING;
	}

	/**
	 * Returns false if any matching APN fails to delete or the new entry fails to insert.
	 */
	private boolean createOrUpdateApnProfile(ApnProfile profile)
			throws UnsupportedApiException {
		boolean result = true;

		MdmUtilsSamsung.checkApiSupported(mContext,
				MdmVersionSamsung.SamsungMdm2_0);

		List<android.app.enterprise.ApnSettings> existingProfiles = getApnSettingsSimilarTo(profile);
		String previousUserPass = null, previousUserLogin = null;

		// With two or more matches no credentials carry over, though all matches are still
		// deleted. Example: if the single match has user "a" and the new profile's user name is
		// empty, the inserted APN gets user "a".
		boolean isApnExists = existingProfiles.size() == SINGLE;
		if (isApnExists) {
			previousUserPass = existingProfiles.get(0).password;
			previousUserLogin = existingProfiles.get(0).user;
		}

		// Deleting before inserting leaves one entry per profile instead of adding a duplicate.
		for (android.app.enterprise.ApnSettings existingProfile : existingProfiles) {
			result &= mApnSettingsPolicy.deleteApn(existingProfile.id);
		}

		android.app.enterprise.ApnSettings profileSetting = convert(profile);

		// An empty credential in the new profile keeps the one of the replaced APN
		if (isApnExists) {
			String userPassword = profile.getSectionUser().getUserPassword();
			if (userPassword.isEmpty()) {
				profileSetting.password = previousUserPass;
			}

			String userLogin = profile.getSectionUser().getUserName();
			if (userLogin.isEmpty()) {
				profileSetting.user = previousUserLogin;
			}
		}

		long insertResult = mApnSettingsPolicy
				.createApnSettings(profileSetting);
		// -1 from the insert marks failure; any other returned id counts as success.
		if (insertResult == FAIL_RESULT) {
			result = false;
		}

		return result;
	}

	private boolean removeApnProfile(ApnProfile profile) {
		MdmUtilsSamsung.checkApiSupported(mContext,
				MdmVersionSamsung.SamsungMdm2_0);

		List<android.app.enterprise.ApnSettings> existingProfiles = getApnSettingsSimilarTo(profile);
		// Starts false when nothing matches, so removing an absent profile reports failure;
		// applyMdmSettings avoids this by checking existence first.
		boolean result = existingProfiles.size() != 0;

		for (android.app.enterprise.ApnSettings existingProfile : existingProfiles) {
			result &= mApnSettingsPolicy.deleteApn(existingProfile.id);
		}

		return result;
	}

	private boolean isApnProfileExists(ApnProfile profile)
			throws UnsupportedApiException {
		List<android.app.enterprise.ApnSettings> list = getApnSettingsSimilarTo(profile);

		return !(list.size() == 0);
	}

	private List<android.app.enterprise.ApnSettings> getApnSettingsSimilarTo(final ApnProfile profile)
			throws UnsupportedApiException {
		MdmUtilsSamsung.checkApiSupported(mContext,
				MdmVersionSamsung.SamsungMdm2_0);

		List<android.app.enterprise.ApnSettings> settedProfiles = getApnSettedProfiles();
		List<android.app.enterprise.ApnSettings> similarProfiles = new ArrayList<android.app.enterprise.ApnSettings>();

		// A null list from the policy gives an empty result rather than an error.
		if (settedProfiles != null) {
			for (android.app.enterprise.ApnSettings settedProfile : settedProfiles) {
				// Matching compares converted ApnProfile objects, so only fields the reverse
				// converter copies can take part; the device entry's id is not one of them.
				ApnProfile currentProfile = convert(settedProfile);
				if (currentProfile.equals(profile)) {
					similarProfiles.add(settedProfile);
				}
			}
		}

		return similarProfiles;
	}

	private List<android.app.enterprise.ApnSettings> getApnSettedProfiles()
			throws UnsupportedApiException {
		MdmUtilsSamsung.checkApiSupported(mContext,
				MdmVersionSamsung.SamsungMdm2_0);

		return mApnSettingsPolicy.getApnList();
	}

	/**
	 * Copies every profile field into a new device APN entry; id is not set.
	 */
	private android.app.enterprise.ApnSettings convert(ApnProfile apnProfile) {
		android.app.enterprise.ApnSettings apnSettings = new android.app.enterprise.ApnSettings();

		apnSettings.apn = apnProfile.getSectionGeneral().getAccessPointName();
		// Auth type is stored by its persisted id, and the reverse converter maps the id back with
		// getById.
		apnSettings.authType = PersistEnum.getId(apnProfile.getSectionGeneral()
				.getAuthType());

		apnSettings.mcc = apnProfile.getSectionCode().getMobileCountryCode();
		apnSettings.mmsPort = apnProfile.getSectionMms().getMmsPort();
		apnSettings.mmsProxy = apnProfile.getSectionMms().getMmsProxy();
		apnSettings.mmsc = apnProfile.getSectionMms().getMmsServer();
		apnSettings.mnc = apnProfile.getSectionCode().getMobileNetworkCode();
		apnSettings.name = apnProfile.getSectionGeneral().getVisualName();
		apnSettings.password = apnProfile.getSectionUser().getUserPassword();
		apnSettings.port = apnProfile.getSectionProxy().getPort();
		apnSettings.proxy = apnProfile.getSectionProxy().getProxy();
		apnSettings.server = apnProfile.getSectionGeneral().getServer();
		apnSettings.type = apnProfile.getSectionGeneral().getAccessPointType();
		apnSettings.user = apnProfile.getSectionUser().getUserName();

		return apnSettings;
	}

	/**
	 * Inverse of the other converter, building an ApnProfile keyed by access point name; used only
	 * for matching.
	 */
	private ApnProfile convert(android.app.enterprise.ApnSettings apnSettings) {
		return new ApnProfile.Builder(apnSettings.apn)
				.setAuthType(
						PersistEnum.valuesOf(ApnAuthType.class)
								.getById(apnSettings.authType))
				.setMobileCountryCode(apnSettings.mcc)
				.setMmsPort(apnSettings.mmsPort)
				.setMmsProxy(apnSettings.mmsProxy)
				.setMmsServer(apnSettings.mmsc)
				.setMobileNetworkCode(apnSettings.mnc)
				.setVisualName(apnSettings.name)
				.setUserPassword(apnSettings.password)
				.setPort(apnSettings.port).setProxy(apnSettings.proxy)
				.setServer(apnSettings.server)
				.setAccessPointType(apnSettings.type)
				.setUserName(apnSettings.user).build();
	}
}
