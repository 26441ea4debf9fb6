/*
 * Outcome codes that the push clients' register calls return and that register results carry.
 */
package im.zego.zpns.enums;

/**
 * 推送错误码
 */
public enum ZPNsErrorCode {
    SUCCESS,
    REGISTER_FAILS,
    APPID_KEY_ERROR,
    OBTAIN_PUSH_ID_FAILS,
}
