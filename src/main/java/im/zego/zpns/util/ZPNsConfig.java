package im.zego.zpns.util;

/**
 * Vendor credentials the push clients read.
 */
public class ZPNsConfig {
    /**
     * XiaoMiPushClient.register returns APPID_KEY_ERROR when either field is null.
     */
    public String miAppID;
    public String miAppKey;
}
