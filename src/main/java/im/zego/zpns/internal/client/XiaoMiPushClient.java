/*
 * Registers with Xiaomi MiPush using the app ID and key from ZPNsConfig, but only from the app's
 * main process, and unregisters through the same SDK. getZPNsMessage rebuilds a notification click
 * from the MiPushMessage serialised in the Intent under "key_message". It copies the title,
 * description, notify ID and the extras map as JSON, and takes the request ID and payload out of
 * that map. The badge setter does nothing for this source.
 */
package im.zego.zpns.internal.client;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.basic.PushClient;
import im.zego.zpns.util.ZPNsConfig;

import java.util.List;

import org.json.JSONObject;

import push.enums.ZPNsType;

public class XiaoMiPushClient extends PushClient {
    public XiaoMiPushClient(ZPNsConfig config) {
        super(config);
    }

    @Override
    public ZPNsErrorCode register(Context context) {
        String miAppID = config.miAppID;
        String miAppKey = config.miAppKey;
        // A null ID or key returns APPID_KEY_ERROR without calling the SDK. Empty strings are not
        // caught here.
        if ((miAppID == null) || (miAppKey == null)) {
            return ZPNsErrorCode.APPID_KEY_ERROR;
        } else {
            // In any other process (such as a ":push" sub-process), this returns SUCCESS without
            // registering, so registerPush runs once per app, from the main process.
            if (!shouldInit(context)) {
                return ZPNsErrorCode.SUCCESS;
            }
            MiPushClient.registerPush(context, miAppID, miAppKey);
        }
        return ZPNsErrorCode.SUCCESS;
    }

    @Override
    public ZPNsErrorCode unRegister(Context context) {
        MiPushClient.unregisterPush(context);
        return ZPNsErrorCode.SUCCESS;
    }

    /**
     * Intentionally empty: no badge update is sent for Xiaomi.
     */
    @Override
    public void setApplicationIconBadgeNumber(Context context, int num) {

    }

    @Override
    public ZPNsConstants.PushSource getType() {
        return ZPNsConstants.PushSource.XIAOMI;
    }

    /**
     * Returns true only when a running process has this process's pid and a name equal to the
     * package name. For example, package "com.example.app" matches only the process named exactly
     * that, not "com.example.app:push". A null process list gives false.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            processInfos = am.getRunningAppProcesses();
        }

        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ZPNsMessage getZPNsMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        ZPNsMessage.Builder builder = ZPNsMessage.builder();
        builder.pushType(ZPNsType.NOTIFICATION_CLICK);
        builder.pushSource(ZPNsConstants.PushSource.XIAOMI);
        if (bundle != null) {
            // The extras bundle only gates this read. The message itself comes from the serialised
            // "key_message" extra, and if it is missing, only the type and source are set.
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (message != null) {
                builder.title(message.getTitle());
                builder.content(message.getDescription());
                builder.notifyId(message.getNotifyId());
                builder.pushMessage(message);
                if (message.getExtra() != null) {
                    // The whole extras map is kept as a JSON string, including the "zego" and
                    // "payload" entries read separately below.
                    String extrasStr = new JSONObject(message.getExtra()).toString();
                    builder.extras(extrasStr);
                }
                // The same version-1 rule as vivo applies, but the JSON comes from the message's
                // extras map, not from the Intent bundle.
                String zegoStr = message.getExtra() != null ? message.getExtra().get("zego") : null;
                try {
                    if (zegoStr != null) {
                        JSONObject object = new JSONObject(zegoStr);
                        int version = object.getInt("version");
                        if (version == 1) {
                            String requestID = object.getString("zpns_request_id");
                            builder.requestID(requestID);
                        }
                    }
                } catch (Exception | Error ex) {
                    // Ignore JSON parsing exceptions and errors
                }
                // Unlike the vivo client, a missing payload stays null rather than becoming an
                // empty string.
                String payload = message.getExtra() != null ? message.getExtra().get("payload") : null;
                builder.payload(payload);
            }
        }
        return builder.build();
    }
}
