/*
 * Applies the VPN section of MDM settings to a Samsung device, creating, rebuilding and removing
 * VPN profiles in device-wide storage through VpnPolicy and in the Knox container through
 * GenericVpnPolicy. applyMdmSettings splits the settings into device and container lists and runs
 * both paths, each of which removes stale profiles before creating or rebuilding current ones.
 * Device profiles are turned into VpnAdminProfile objects by convert. Container profiles are
 * serialized into a nested JSON document. The container path must first bind a GenericVpnPolicy
 * for one of the known VPN client packages, and every later container helper uses that bound
 * policy.
 */
package com.fenvevel.samsung.mdm.vpn;

import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.SecurityPolicy;
import android.app.enterprise.VpnAdminProfile;
import android.app.enterprise.VpnPolicy;
import android.content.Context;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;
import com.dorrarex.components.mdm.utils.samsung.KnoxEnterpriseUtils;
import com.dorrarex.components.mdm.utils.samsung.MdmUtilsSamsung;
import com.dorrarex.components.mdm.utils.samsung.MdmVersionSamsung;
import com.dorrarex.components.mdm.utils.samsung.UnsupportedApiException;
import com.fenvevel.samsung.mdm.MdmConfigurator;
import com.sec.enterprise.knox.EnterpriseKnoxManager;
import com.sec.enterprise.knox.GenericVpnPolicy;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnConfigurator extends MdmConfigurator {
  private static final String TAG = "MDMVpn::" + VpnConfigurator.class.getSimpleName();
  /**
   * Package names tried in this order by bindToVpnClient, so an earlier entry wins when several
   * clients are installed.
   */
  private static final String[] SUPPORTED_VPN_CLIENTS = {
    "com.mocana.vpn.android",
    "net.juniper.junos.pulse_samsung_newsig.android",
    "com.f5.edge.client_ics",
    "com.cisco.anyconnect.vpn.android.samsung",
    "com.cisco.anyconnect.vpn.android.samsung43",
    "it.colucciweb.free.openvpn",
    "it.colucciweb.openvpn",
  };
  /**
   * Both device policies stay null when the "enterprise_policy" service is unavailable;
   * applyDeviceProfiles checks only the VPN policy before use.
   */
  private SecurityPolicy mDeviceSecurityPolicy;
  private VpnPolicy mDeviceVpnPolicy;
  /**
   * Set only when the Knox API is available and a container manager is returned; a null value
   * disables the container path.
   */
  private SecurityPolicy mContainerSecurityPolicy;
  /**
   * Assigned only as a side effect of bindToVpnClient, so the container create, remove and exists
   * helpers rely on a successful bind having happened first.
   */
  private GenericVpnPolicy mContainerVpnPolicy;

  public VpnConfigurator(Context context) {
    super(context);

    EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
    if (edm != null) {
      mDeviceVpnPolicy = edm.getVpnPolicy();
      mDeviceSecurityPolicy = edm.getSecurityPolicy();
    }
    if (KnoxEnterpriseUtils.isApiAvailable()) {
      KnoxContainerManager knoxContainerManager = KnoxEnterpriseUtils.getContainerManager(mContext);
      if (knoxContainerManager != null) {
        mContainerSecurityPolicy = knoxContainerManager.getSecurityPolicy();
      }
    }
  }

  @Override
  public boolean applyMdmSettings(MdmSettings mdmSettings) {
    boolean result;

    // A missing VPN section counts as success, so nothing is changed.
    VpnSettings vpnSettings = (VpnSettings) getSectionSettings(mdmSettings);
    if (vpnSettings == null) {
      result = true;
    } else {
      List<VpnProfile> deviceProfiles = vpnSettings.getDeviceProfiles();
      List<VpnProfile> prevDeviceProfiles = vpnSettings.getPreviousDeviceProfiles();
      List<ContainerVpnProfile> containerProfiles = vpnSettings.getContainerProfiles();
      List<ContainerVpnProfile> prevContainerProfiles = vpnSettings.getPreviousContainerProfiles();
      String devicePassword = vpnSettings.getDeviceStoragePassword();
      String containerPassword = vpnSettings.getContainerStoragePassword();
      result = applyDeviceProfiles(deviceProfiles, prevDeviceProfiles, devicePassword);
      // The non-short-circuit &= means the container path still runs after a device failure, and
      // the overall result is true only if both succeed.
      result &= applyContainerProfiles(containerProfiles, prevContainerProfiles, containerPassword);
    }
    return result;
  }

  private boolean applyDeviceProfiles(List<VpnProfile> allProfiles,
                                      List<VpnProfile> prevProfiles,
                                      String password) {
    boolean result;

    // A null current list leaves device profiles untouched, even ones in the previous list, while
    // a missing policy with a list to apply is a failure.
    if (allProfiles == null) {
      result = true;
    } else if (mDeviceVpnPolicy == null) {
      result = false;
    } else {
      // The unlock result seeds the overall result, so a failed unlock makes the method return
      // false even if every profile call succeeds.
      result = unlockCredentialStorageIfNeeded(mDeviceSecurityPolicy, password);
      // Stale profiles are removed first: those in the previous list but absent from the current
      // one. The current ones are then created or rebuilt, so a profile kept across both lists is
      // never removed here. A null previous list has nothing to remove.
      if (prevProfiles != null) {
        for (VpnProfile profile : prevProfiles) {
          // Example: previous [A, B] and current [B, C] remove only A, if it still exists, and B
          // and C are then rebuilt. Membership follows the profiles' equals through contains.
          if (!allProfiles.contains(profile) && isVpnProfileExists(profile)) {
            result &= removeVpnProfile(profile);
          }
        }
      }
      for (final VpnProfile profile : allProfiles) {
        result &= createOrUpdateVpnProfile(profile);
      }
    }
    return result;
  }

  private boolean applyContainerProfiles(List<ContainerVpnProfile> allProfiles,
                                         List<ContainerVpnProfile> prevProfiles,
                                         String password) {
    boolean result = true;

    // Nothing is done when both lists are null or empty, so devices with no container profiles
    // still report success.
    if ((allProfiles != null && !allProfiles.isEmpty()) || (prevProfiles != null && !prevProfiles.isEmpty())) {
      if (mContainerSecurityPolicy == null) {
        // A missing container policy is a failure only when the Knox API exists; without the API
        // the method returns true and the container profiles are skipped.
        if (KnoxEnterpriseUtils.isApiAvailable()) {
          result = false;
        }
      } else {
        // select VPN client
        String vpnClient = bindToVpnClient();
        if (vpnClient == null) {
          KLLog.d(TAG, "Can't bind to any expected VPN client");
          result = false;
        } else {
          KLLog.d(TAG, "Binded successfully to " + vpnClient);
          result = unlockCredentialStorageIfNeeded(mContainerSecurityPolicy, password);
          if (prevProfiles != null) {
            for (ContainerVpnProfile profile : prevProfiles) {
              // Unlike the device path, a null current list here means every previous profile that
              // still exists is removed.
              if ((allProfiles == null || !allProfiles.contains(profile)) && isVpnProfileExists(profile)) {
                result &= removeVpnProfile(profile);
              }
            }
          }
          if (allProfiles != null) {
            for (final ContainerVpnProfile profile : allProfiles) {
              result &= createOrUpdateVpnProfile(profile);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns the package name of the first client for which a GenericVpnPolicy is obtained and
   * stores that policy in mContainerVpnPolicy, or null if none is found. Example: if only the
   * second Cisco package yields a policy, both passes walk the list and the second pass returns
   * that package.
   */
  private String bindToVpnClient() {
    // firstly try to bind to container VPN client
    for (int i = 0; i < SUPPORTED_VPN_CLIENTS.length; i++) {
      // The first pass asks for a policy scoped to the current container id. The second pass drops
      // the id.
      if (null != (mContainerVpnPolicy = EnterpriseKnoxManager.getInstance().getGenericVpnPolicy(
              SUPPORTED_VPN_CLIENTS[i], KnoxEnterpriseUtils.getContainerId()))) {
        return SUPPORTED_VPN_CLIENTS[i];
      }
    }
    // secondly try to match any allowed VPN client
    for (int i = 0; i < SUPPORTED_VPN_CLIENTS.length; i++) {
      if (null != (mContainerVpnPolicy = EnterpriseKnoxManager.getInstance().getGenericVpnPolicy(
              SUPPORTED_VPN_CLIENTS[i]))) {
        return SUPPORTED_VPN_CLIENTS[i];
      }
    }
    return null;
  }

  private boolean unlockCredentialStorageIfNeeded(SecurityPolicy securityPolicy, String password) {
    // A null password skips unlocking and counts as success; otherwise the platform's unlock
    // result is returned.
    return (password != null) ? securityPolicy.unlockCredentialStorage(password) : true;
  }

  @Override
  public int getReportCodeType() {
    return MdmReport.REPORT_CODE_VPN_APPLYING;
  }

  @Override
  public MdmSectionSettingsType getSectionSettingsType() {
    return MdmSectionSettingsType.Vpn;
  }

  /**
   * Copies the general, user, IPsec and L2TP/PPTP sections field by field. A VPN type missing from
   * the switch throws IllegalArgumentException, which is not caught anywhere in this class.
   */
  private VpnAdminProfile convert(VpnProfile profile) {
    final VpnAdminProfile adminProfile = new VpnAdminProfile();
    adminProfile.profileName = profile.getSectionGeneral().getProfileName();
    adminProfile.serverName = profile.getSectionGeneral().getServerName();
    adminProfile.userName = profile.getSectionUser().getUserName();
    adminProfile.userPassword = profile.getSectionUser().getUserPassword();
    // Maps the settings enum onto the platform's VPN type strings; L2tpIpSecCrt becomes
    // "L2TP_IPSEC" with no certificate suffix.
    switch (profile.getSectionGeneral().getVpnType()) {
      case IpSecHybridRsa:
        adminProfile.vpnType = "IPSEC_HYBRID_RSA";
        break;
      case IpSecXauthPsk:
        adminProfile.vpnType = "IPSEC_XAUTH_PSK";
        break;
      case IpSecXauthRsa:
        adminProfile.vpnType = "IPSEC_XAUTH_RSA";
        break;
      case L2tp:
        adminProfile.vpnType = "L2TP";
        break;
      case L2tpIpSecCrt:
        adminProfile.vpnType = "L2TP_IPSEC";
        break;
      case L2tpIpSecPsk:
        adminProfile.vpnType = "L2TP_IPSEC_PSK";
        break;
      case Pptp:
        adminProfile.vpnType = "PPTP";
        break;
      default:
        throw new IllegalArgumentException("Wrong VPN type: " + profile.getSectionGeneral().getVpnType());
    }
    adminProfile.searchDomains = profile.getSectionGeneral().getSearchDomains();
    adminProfile.dnsServers = profile.getSectionGeneral().getDnsServers();
    adminProfile.forwardRoutes = profile.getSectionGeneral().getForwardRoutes();

    adminProfile.IPSecCaCertificate = profile.getSectionIpSec().getIPSecCaCertificate();
    adminProfile.IPSecPreSharedKey = profile.getSectionIpSec().getIPSecPreSharedKey();
    adminProfile.IPSecUserCertificate = profile.getSectionIpSec().getIPSecUserCertificate();

    adminProfile.L2TPSecret = profile.getSectionL2tpPptp().getL2tpSecret();
    adminProfile.L2TPSecretEnable = profile.getSectionL2tpPptp().isL2tpSecretEnabled();
    adminProfile.PPTPEncryptionEnable = profile.getSectionL2tpPptp().isPptpEncryptionEnabled();

    adminProfile.ipsecIdentifier = profile.getSectionIpSec().getIPSecIdentifier();
    return adminProfile;
  }

  /**
   * Produces one root object whose "KNOX_VPN_PARAMETERS" key holds five sections. The "knox" and
   * "vendor" sections, like each "algorithms" object, are always empty objects.
   */
  private String createContainerProfileJson(ContainerVpnProfile p) throws JSONException {
    JSONObject rootJo = new JSONObject();
    JSONObject vpnParametersJo = new JSONObject();
    vpnParametersJo.put("profile_attribute", createProfileAttributeSection(p));
    vpnParametersJo.put("ipsec", createIpsecSection(p));
    vpnParametersJo.put("ssl", createSslSection(p));
    vpnParametersJo.put("knox", createKnoxSection(p));
    vpnParametersJo.put("vendor", createVendorSection(p));
    rootJo.put("KNOX_VPN_PARAMETERS", vpnParametersJo);
    return rootJo.toString();
  }

  private JSONObject createProfileAttributeSection(ContainerVpnProfile p) throws JSONException {
    JSONObject jo = new JSONObject();
    jo.put("profileName", p.getProfileName());
    jo.put("host", p.getHost());
    jo.put("isUserAuthEnabled", p.isUserAuthEnabled());
    jo.put("vpn_type", p.getVpnType());
    jo.put("vpn_route_type", p.getRouteType());
    return jo;
  }

  private JSONObject createIpsecSection(ContainerVpnProfile p) throws JSONException {
    JSONObject jo = new JSONObject();
    jo.put("basic", createBasicIpsecSection(p));
    jo.put("advanced", createAdvancedIpsecSection(p));
    jo.put("algorithms", new JSONObject());
    return jo;
  }

  private JSONObject createBasicIpsecSection(ContainerVpnProfile p) throws JSONException {
    JSONObject jo = new JSONObject();
    jo.put("username", p.getUsername());
    jo.put("password", p.getPassword());
    // The IPsec and SSL sections take the username, password, split tunnel type, routes and
    // authentication type from the same profile getters.
    jo.put("authentication_type", p.getAuthMethod());
    jo.put("psk", p.getPsk());
    jo.put("dhGroup", p.getP1DhGroup());
    jo.put("p1Mode", p.getP1Mode());
    jo.put("identity_type", p.getIpSecIdType());
    // The identity value is filled from the profile's group name.
    jo.put("identity", p.getGroupName());
    jo.put("splitTunnelType", p.getSplitTunnelType());
    jo.put("ikeVersion", p.getIkeVersion());
    jo.put("forwardRoutes", createForwardRoutesArray(p));
    return jo;
  }

  private JSONObject createAdvancedIpsecSection(ContainerVpnProfile p) throws JSONException {
    JSONObject jo = new JSONObject();
    jo.put("mobikeEnabled", p.isMobikeEnabled());
    jo.put("pfs", p.isPfs());
    jo.put("deadPeerDetect", p.isDeadPeerDetect());
    return jo;
  }

  /**
   * A null route list gives an empty array, so the "forwardRoutes" key is always present. Each
   * call builds a new array, so the IPsec and SSL sections never share one instance.
   */
  private JSONArray createForwardRoutesArray(ContainerVpnProfile p) throws JSONException {
    List<String> routesList = p.getForwardRoutes();
    JSONArray forwardRoutesArray = new JSONArray();
    if (routesList != null) {
      for (String route : routesList) {
        forwardRoutesArray.put(route);
      }
    }
    return forwardRoutesArray;
  }

  private JSONObject createSslSection(ContainerVpnProfile p) throws JSONException {
    JSONObject jo = new JSONObject();
    jo.put("basic", createBasicSslSection(p));
    jo.put("algorithms", new JSONObject());
    return jo;
  }

  private JSONObject createBasicSslSection(ContainerVpnProfile p) throws JSONException {
    JSONObject jo = new JSONObject();
    jo.put("username", p.getUsername());
    jo.put("password", p.getPassword());
    jo.put("splitTunnelType", p.getSplitTunnelType());
    jo.put("forwardRoutes", createForwardRoutesArray(p));
    jo.put("authentication_type", p.getAuthMethod());
    return jo;
  }

  private JSONObject createKnoxSection(ContainerVpnProfile p) {
    return new JSONObject();
  }

  private JSONObject createVendorSection(ContainerVpnProfile p) {
    return new JSONObject();
  }


  /**
   * Subject to the same Samsung MDM 2.0 version check as the other device-policy helpers.
   */
  private String[] getVpnList() throws UnsupportedApiException {
    MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);

    return mDeviceVpnPolicy.getVpnList();
  }

  /**
   * Rebuilds a device profile by deleting and recreating it. The version check's
   * UnsupportedApiException is not caught here, so it leaves applyMdmSettings.
   */
  private boolean createOrUpdateVpnProfile(final VpnProfile vpnProfile) throws UnsupportedApiException {
    MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);

    String profileName = vpnProfile.getSectionGeneral().getProfileName();
    // The stored credentials are read before deletion because deleteProfile discards them.
    String prevUsername = mDeviceVpnPolicy.getUserName(profileName);
    String prevUserPassword = mDeviceVpnPolicy.getUserPassword(profileName);

    boolean isProfileExists = isVpnProfileExists(vpnProfile);
    if (isProfileExists) {
      mDeviceVpnPolicy.deleteProfile(profileName);
    }
    boolean result = mDeviceVpnPolicy.createProfile(convert(vpnProfile));
    if (isProfileExists) {
      // For a profile that already existed, the recreated profile gets its previously stored
      // username and password back, overriding the values convert copied from the settings.
      result &= mDeviceVpnPolicy.setUserName(profileName, prevUsername);
      result &= mDeviceVpnPolicy.setUserPassword(profileName, prevUserPassword);
    }
    // The L2TP secret is set after creation, whether or not the profile existed before.
    result &= mDeviceVpnPolicy.setL2TPSecret(
            vpnProfile.getSectionGeneral().getProfileName(),
            vpnProfile.getSectionL2tpPptp().isL2tpSecretEnabled(),
            vpnProfile.getSectionL2tpPptp().getL2tpSecret());

    return result;
  }

  /**
   * Deletes an existing container profile, creates it again from JSON, adds all container packages
   * and activates it. Only the activation outcome and JSON errors decide the returned value.
   */
  private boolean createOrUpdateVpnProfile(final ContainerVpnProfile vpnProfile) {
    boolean result = true;

    KLLog.d(TAG, "create or update container VPN profile " + vpnProfile.getProfileName());

    if (isVpnProfileExists(vpnProfile)) {
      // The removal result is ignored here, and creation is attempted whether or not the removal
      // worked.
      removeContainerVpnProfile(vpnProfile.getProfileName());
    }
    try {
      String profileContent = createContainerProfileJson(vpnProfile);
      int profileCreateResult = mContainerVpnPolicy.createVpnProfile(profileContent);
      // The creation code is only logged, so a failed creation is reflected in the result only
      // through the later activation call.
      logProfileCreationResult(profileCreateResult);
    } catch (JSONException e) {
      KLLog.e(TAG, e);
      return false;
    }

    // Routes every package of the current container through the new profile; this outcome is also
    // only logged.
    int appsAddedToVpnResult = mContainerVpnPolicy.addAllContainerPackagesToVpn(
            KnoxEnterpriseUtils.getContainerId(), vpnProfile.getProfileName());
    logPackagesAddToVpnResult(appsAddedToVpnResult);

    // Activation must return 0 for success; any other value makes the method return false.
    if (mContainerVpnPolicy.activateVpnProfile(vpnProfile.getProfileName(), true) != 0) {
      result = false;
    }
    return result;
  }

  /**
   * Turns the creation return code into a readable log message. Codes other than 0, -1 and 1 are
   * logged as unexpected.
   */
  private void logProfileCreationResult(int result) {
    String description;
    switch (result) {
      case 0:
        description = "added successfully";
        break;
      case -1:
        description = "error occured";
        break;
      case 1:
        description = "not added successfully";
        break;
      default:
        description = "unexpected";
    }
    KLLog.d(TAG, "Container profile creation result " + result + "; " + description);
  }

  /**
   * Logs a description of the add-packages return code but, unlike the creation log, leaves the
   * numeric code out of the message.
   */
  private void logPackagesAddToVpnResult(int result) {
    String description;
    switch (result) {
      case 0:
        description = "all packages added successfully";
        break;
      case 1:
        description = "some packages are not added successfully";
        break;
      case 2:
        description = "none of the packages added successfully";
        break;
      case -1:
        description = "error occured";
        break;
      default:
        description = "unexpected";
    }
    KLLog.d(TAG, "Container packages add to VPN result " + description);
  }

  private boolean removeVpnProfile(final VpnProfile p) {
    return removeDeviceVpnProfile(p.getSectionGeneral().getProfileName());
  }

  private boolean removeVpnProfile(final ContainerVpnProfile p) {
    return removeContainerVpnProfile(p.getProfileName());
  }

  /**
   * Returns false when the profile does not exist to begin with. Otherwise success is judged by
   * checking again after deletion, because deleteProfile's outcome is not used.
   */
  private boolean removeDeviceVpnProfile(final String profileName) throws UnsupportedApiException {
    boolean result = false;
    MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
    if (isDeviceVpnProfileExists(profileName)) {
      mDeviceVpnPolicy.deleteProfile(profileName);
      result = !isDeviceVpnProfileExists(profileName);
    }
    return result;
  }

  private boolean removeContainerVpnProfile(final String profileName) {
    boolean result = false;

    if (isContainerVpnProfileExists(profileName)) {
      // Packages are detached and the profile deactivated before removal. As with device profiles,
      // success is judged by re-checking existence.
      mContainerVpnPolicy.removeAllPackagesFromVpn(profileName);
      mContainerVpnPolicy.activateVpnProfile(profileName, false);
      mContainerVpnPolicy.removeVpnProfile(profileName);
      result = !isContainerVpnProfileExists(profileName);
    }
    return result;
  }

  private boolean isVpnProfileExists(final VpnProfile p) throws UnsupportedApiException {
    return isDeviceVpnProfileExists(p.getSectionGeneral().getProfileName());
  }

  private boolean isVpnProfileExists(final ContainerVpnProfile p) {
    return isContainerVpnProfileExists(p.getProfileName());
  }

  private boolean isDeviceVpnProfileExists(final String profileName) throws UnsupportedApiException {
    MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
    // A profile exists when the policy returns a non-null id for its name.
    return mDeviceVpnPolicy.getId(profileName) != null;
  }

  private boolean isContainerVpnProfileExists(final String profileName) {
    // The code treats a state of -1 as "no such profile" and any other state as existing.
    return mContainerVpnPolicy.getState(profileName) != -1;
  }

}
