package android.app.enterprise;

/**
 * Stand-in for the SDK's APN entry: the fields that ApnConfigurator reads and writes.
 */
public class ApnSettings {
    public long id;
    public String apn;
    public int authType;
    public String mcc;
    public String mnc;
    public String mmsPort;
    public String mmsProxy;
    public String mmsc;
    public String name;
    public String password;
    public int port;
    public String proxy;
    public String server;
    public String type;
    public String user;
}
