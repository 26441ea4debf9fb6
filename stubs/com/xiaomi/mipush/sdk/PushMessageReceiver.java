// Stand-in for the Xiaomi MiPush SDK's receiver base, which no registry here serves.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive handles only MiPushCommandMessage extras; unlike the MiPush SDK, it never calls the
 * message-arrival, click, pass-through or permission callbacks.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Hands a command result to onCommandResult and, for "register", to onReceiveRegisterResult.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Object object = intent.getSerializableExtra(MiPushClient.KEY_COMMAND);
        if (object instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) object;
            onCommandResult(context, message);
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
