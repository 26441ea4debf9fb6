// Stand-in for the vivo push SDK's client, which no registry here serves. It reads the app's
// credentials from its meta-data and hands out a reg ID derived from the app id and the package.
package com.vivo.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Keeps all state in this object: initialize stores the app id, turnOnPush sets pushOn from the
 * notification switch, and getRegId answers CODE_PUSH_OFF until that succeeded; no call here
 * contacts a vivo server.
 */
public class PushClient {
    public static final int CODE_NOT_INITIALIZED = 101;
    public static final int CODE_PUSH_OFF = 102;
    public static final int CODE_NOTIFICATIONS_DISABLED = 103;

    private static PushClient instance;

    private final Context context;
    private String appId;
    private boolean pushOn;

    private PushClient(Context context) {
        this.context = context;
    }

    /**
     * One client per app.
     */
    public static synchronized PushClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushClient(app);
        }
        return instance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (!config.isAgreePrivacyStatement()) {
            throw new VivoPushException("privacy statement not agreed");
        }
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new VivoPushException(e.getMessage());
        }
        if (metaData == null || metaData.get("com.vivo.push.app_id") == null
                || metaData.get("com.vivo.push.api_key") == null) {
            throw new VivoPushException("com.vivo.push.app_id or com.vivo.push.api_key missing in meta-data");
        }
        appId = String.valueOf(metaData.get("com.vivo.push.app_id"));
    }

    public void turnOnPush(IPushActionListener listener) {
        if (appId == null) {
            listener.onStateChanged(CODE_NOT_INITIALIZED);
            return;
        }
        // Push can't be turned on while the user has the app's notifications switched off.
        pushOn = context.getSystemService(NotificationManager.class).areNotificationsEnabled();
        listener.onStateChanged(pushOn ? 0 : CODE_NOTIFICATIONS_DISABLED);
    }

    public void turnOffPush(IPushActionListener listener) {
        pushOn = false;
        listener.onStateChanged(0);
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (!pushOn) {
            listener.onFail(CODE_PUSH_OFF);
            return;
        }
        String seed = appId + ":" + context.getPackageName();
        listener.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
