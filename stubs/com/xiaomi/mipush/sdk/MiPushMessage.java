// Stand-in for the Xiaomi MiPush SDK's message, which no registry here serves.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

/**
 * Nothing here creates one, and this PushMessageReceiver never calls the callbacks taking it.
 */
public class MiPushMessage implements Serializable {
    private final String title;
    private final String description;
    private final String content;
    private final int notifyId;
    private final Map<String, String> extra;

    public MiPushMessage(String title, String description, String content, int notifyId, Map<String, String> extra) {
        this.title = title;
        this.description = description;
        this.content = content;
        this.notifyId = notifyId;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
