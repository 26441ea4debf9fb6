/*
 * The outcome of a register or unregister command: an error code, the vendor, the command type, a
 * result string and a reason. It is set through the nested Builder and broadcast to the app with
 * ACTION_REGISTER_RESULT.
 */
package im.zego.zpns.entity;

import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;

import java.io.Serializable;

/**
 * The result of a register or unregister command. The vendor's own message object stays in this
 * process.
 */
public class ZPNsRegisterMessage implements Serializable {
    /**
     * SUCCESS in the tests' success cases; the failures seen are REGISTER_FAILS for vivo and
     * OBTAIN_PUSH_ID_FAILS for Xiaomi.
     */
    private ZPNsErrorCode errorCode;
    private ZPNsConstants.PushSource pushSource;
    private ZPNsConstants.PushCmdType pushCmdType;
    /**
     * On success, the token or reg ID itself (for example "fcm-token"); the vivo failure tests
     * expect null.
     */
    private String commandResult;
    /**
     * Failure reason text, such as "network" for a failed Xiaomi register, or "error code:"
     * followed by the vivo SDK code.
     */
    private String msg;
    /**
     * Not serialized, so it reads null after the broadcast is parcelled.
     */
    private transient Object pushMessage;

    public static Builder builder() {
        return new Builder();
    }

    public ZPNsErrorCode getErrorCode() {
        return errorCode;
    }

    public ZPNsConstants.PushSource getPushSource() {
        return pushSource;
    }

    public ZPNsConstants.PushCmdType getPushCmdType() {
        return pushCmdType;
    }

    public String getCommandResult() {
        return commandResult;
    }

    public String getMsg() {
        return msg;
    }

    public Object getPushMessage() {
        return pushMessage;
    }

    public static class Builder {
        private final ZPNsRegisterMessage message = new ZPNsRegisterMessage();

        public Builder errorCode(ZPNsErrorCode errorCode) {
            message.errorCode = errorCode;
            return this;
        }

        public Builder pushSource(ZPNsConstants.PushSource pushSource) {
            message.pushSource = pushSource;
            return this;
        }

        public Builder pushCmdType(ZPNsConstants.PushCmdType pushCmdType) {
            message.pushCmdType = pushCmdType;
            return this;
        }

        public Builder commandResult(String commandResult) {
            message.commandResult = commandResult;
            return this;
        }

        public Builder msg(String msg) {
            message.msg = msg;
            return this;
        }

        public Builder pushMessage(Object pushMessage) {
            message.pushMessage = pushMessage;
            return this;
        }

        /**
         * Returns the builder's single instance, not a copy.
         */
        public ZPNsRegisterMessage build() {
            return message;
        }
    }
}
