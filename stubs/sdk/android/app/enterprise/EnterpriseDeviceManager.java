package android.app.enterprise;

/**
 * Stand-in for the Samsung enterprise SDK, which a Samsung device serves as the
 * "enterprise_policy" system service. It is not the SDK: it keeps in memory what the app sets
 * and hands it back. stubs/host installs it on Robolectric's device.
 */
public class EnterpriseDeviceManager {
    /**
     * The SDK versions that the app names, and one newer.
     */
    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_2,
        ENTERPRISE_SDK_VERSION_2_1,
        ENTERPRISE_SDK_VERSION_2_2,
        ENTERPRISE_SDK_VERSION_3,
        ENTERPRISE_SDK_VERSION_4,
        ENTERPRISE_SDK_VERSION_4_0_1,
        ENTERPRISE_SDK_VERSION_5
    }

    private EnterpriseSdkVersion mSdkVersion = EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5;

    private final FirewallPolicy mFirewallPolicy = new FirewallPolicy();
    private final ApnSettingsPolicy mApnSettingsPolicy = new ApnSettingsPolicy();
    private final VpnPolicy mVpnPolicy = new VpnPolicy();
    private final SecurityPolicy mSecurityPolicy = new SecurityPolicy();
    private final ExchangeAccountPolicy mExchangeAccountPolicy = new ExchangeAccountPolicy();

    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        return mSdkVersion;
    }

    /**
     * Sets the version that this device reports.
     */
    public void setEnterpriseSdkVer(EnterpriseSdkVersion sdkVersion) {
        mSdkVersion = sdkVersion;
    }

    /**
     * On a device an activated ELM licence grants the MDM permission; here only a test's own
     * call does.
     */
    public void grantMdmPermission() {
        mFirewallPolicy.mPermissionGranted = true;
    }

    public FirewallPolicy getFirewallPolicy() {
        return mFirewallPolicy;
    }

    public ApnSettingsPolicy getApnSettingsPolicy() {
        return mApnSettingsPolicy;
    }

    public VpnPolicy getVpnPolicy() {
        return mVpnPolicy;
    }

    public SecurityPolicy getSecurityPolicy() {
        return mSecurityPolicy;
    }

    public ExchangeAccountPolicy getExchangeAccountPolicy() {
        return mExchangeAccountPolicy;
    }
}
