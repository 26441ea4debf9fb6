// Stand-in for the Xiaomi MiPush SDK's client, which no registry here serves. It answers each
// command as the push service would, with a MiPushCommandMessage broadcast to the app's own
// PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String KEY_COMMAND = "key_command";

    public static void registerPush(Context context, String appId, String appKey) {
        // The reg ID here follows from the app id and package; MiPush's service issues it.
        String seed = appId + ":" + context.getPackageName();
        String regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        deliver(context, new MiPushCommandMessage("register", Collections.singletonList(regId), 0, null));
    }

    public static void unregisterPush(Context context) {
        deliver(context, new MiPushCommandMessage("unregister", Collections.<String>emptyList(), 0, null));
    }

    private static void deliver(Context context, MiPushCommandMessage message) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_COMMAND, message);
        context.sendBroadcast(intent);
    }
}
