/*
 * Lists the three push event kinds the receivers report, each with a fixed integer code returned
 * by code().
 */
package push.enums;

/**
 * 通知类型
 */
public enum ZPNsType {


    /**
     * 消息推送
     */
    NOTIFICATION_THROUGH(0x01),

    /**
     *     通知被点击
     */
    NOTIFICATION_CLICK(0x02),

    /**
     * 通知已到达设备
     */
    NOTIFICATION_ARRIVED(0x03),
    ;


    int code;
    public int code() {
        return code;
    }

     ZPNsType(int code){
        this.code = code;
    }

}
