// Stand-in for the HMS Push SDK's message, which no registry here serves.
package com.huawei.hms.push;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the data map and notification passed in; nothing sets from, to, messageId, messageType,
 * collapseKey, sentTime or ttl, so their getters give null or 0, unlike HMS, which reads them from
 * the message.
 */
public class RemoteMessage {
    private final Map<String, String> dataOfMap;
    private final Notification notification;
    private String from;
    private String to;
    private String messageId;
    private String messageType;
    private String collapseKey;
    private long sentTime;
    private int ttl;

    public RemoteMessage(Map<String, String> dataOfMap, Notification notification) {
        this.dataOfMap = dataOfMap;
        this.notification = notification;
    }

    /**
     * The data as the raw JSON string it arrived in.
     */
    public String getData() {
        return new JSONObject(dataOfMap).toString();
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getTtl() {
        return ttl;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
