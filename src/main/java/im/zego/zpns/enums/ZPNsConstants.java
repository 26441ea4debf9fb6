/*
 * Holds the two enums that tag push results: the vendor that produced a result and whether a
 * command registered or unregistered.
 */
package im.zego.zpns.enums;

public class ZPNsConstants {

    /**
     * 推送厂商
     */
    public enum PushSource {
        FCM,
        HUAWEI,
        XIAOMI,
        VIVO,
        OPPO,
    }

    /**
     * 推送命令类型
     */
    public enum PushCmdType {
        REGISTER,
        UNREGISTER,
    }
}
