/*
 * A push event as the app sees it: which vendor sent it, whether it arrived, was clicked or passed
 * through as data, its request ID, payload, texts, extras and notification ID. All fields are
 * private and have only getters, so values are set through the nested Builder. The broadcast
 * dispatcher serializes the object into an intent extra. Only the non-transient fields make that
 * trip.
 */
package im.zego.zpns.entity;

import im.zego.zpns.enums.ZPNsConstants;

import java.io.Serializable;

import push.enums.ZPNsType;

/**
 * A push message handed to the app. The vendor's own message object stays in this process.
 */
public class ZPNsMessage implements Serializable {
    /**
     * Kind of event; the tests expect NOTIFICATION_ARRIVED, NOTIFICATION_CLICK or
     * NOTIFICATION_THROUGH, depending on which vendor callback produced the message.
     */
    private ZPNsType pushType;
    private ZPNsConstants.PushSource pushSource;
    private String requestID;
    private String payload;
    private String title;
    private String content;
    /**
     * A JSON object string; the tests parse it with JSONObject and find the vendor's key/value
     * data inside.
     */
    private String extras;
    /**
     * Left at 0 when the builder never sets it; the Xiaomi and vivo tests expect the vendor's
     * notify or message ID here.
     */
    private int notifyId;
    /**
     * Being transient, Java serialization skips this field, so once the intent is parcelled the
     * receiving side reads null.
     */
    private transient Object pushMessage;

    public static Builder builder() {
        return new Builder();
    }

    public ZPNsType getPushType() {
        return pushType;
    }

    public ZPNsConstants.PushSource getPushSource() {
        return pushSource;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getPayload() {
        return payload;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtras() {
        return extras;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public Object getPushMessage() {
        return pushMessage;
    }

    public static class Builder {
        /**
         * The one instance this builder fills. build hands out this same object, so a setter
         * called after build still changes it.
         */
        private final ZPNsMessage message = new ZPNsMessage();

        public Builder pushType(ZPNsType pushType) {
            message.pushType = pushType;
            return this;
        }

        public Builder pushSource(ZPNsConstants.PushSource pushSource) {
            message.pushSource = pushSource;
            return this;
        }

        public Builder requestID(String requestID) {
            message.requestID = requestID;
            return this;
        }

        public Builder payload(String payload) {
            message.payload = payload;
            return this;
        }

        public Builder title(String title) {
            message.title = title;
            return this;
        }

        public Builder content(String content) {
            message.content = content;
            return this;
        }

        public Builder extras(String extras) {
            message.extras = extras;
            return this;
        }

        public Builder notifyId(int notifyId) {
            message.notifyId = notifyId;
            return this;
        }

        public Builder pushMessage(Object pushMessage) {
            message.pushMessage = pushMessage;
            return this;
        }

        public ZPNsMessage build() {
            return message;
        }
    }
}
