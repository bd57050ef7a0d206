package android.app.enterprise;

import java.util.List;

/**
 * Stand-in for the SDK's device VPN profile: the fields that VpnConfigurator sets.
 */
public class VpnAdminProfile {
    public String profileName;
    public String serverName;
    public String userName;
    public String userPassword;
    public String vpnType;
    public List<String> searchDomains;
    public List<String> dnsServers;
    public List<String> forwardRoutes;
    public String IPSecCaCertificate;
    public String IPSecPreSharedKey;
    public String IPSecUserCertificate;
    public String L2TPSecret;
    public boolean L2TPSecretEnable;
    public boolean PPTPEncryptionEnable;
    public String ipsecIdentifier;
}
