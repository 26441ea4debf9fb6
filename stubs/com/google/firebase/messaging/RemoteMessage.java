// Stand-in for the Firebase Cloud Messaging SDK's message, which no registry here serves.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Holds the data and notification passed in; nothing sets from, to, messageId, messageType,
 * collapseKey, sentTime or ttl, so their getters give null or 0, unlike FCM, which reads them from
 * the delivered message.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;
    private String from;
    private String to;
    private String messageId;
    private String messageType;
    private String collapseKey;
    private long sentTime;
    private int ttl;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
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
