package android.app.enterprise;

/**
 * Stand-in for the SDK's security policy. The stand-in device keeps no credential storage, so
 * unlocking it always succeeds.
 */
public class SecurityPolicy {
    public boolean unlockCredentialStorage(String password) {
        return true;
    }
}
