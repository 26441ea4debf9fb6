/*
 * Registers the app with vivo push and reports the result later, not through the return value.
 * register() configures the vivo client singleton, turns push on, and then asks for the
 * registration ID. Every outcome (the ID, a failure code, or a VivoPushException) is sent as a
 * ZPNsRegisterMessage through ZPNsBroadcastDispatcher.commandDispatch. The class also turns push
 * off on unregister and sets the launcher badge through a broadcast. getZPNsMessage turns a
 * notification-click Intent into a ZPNsMessage, reading the "zego" JSON extra and the "payload"
 * extra.
 */
package im.zego.zpns.internal.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.basic.PushClient;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.util.ZPNsConfig;

import org.json.JSONObject;

import push.enums.ZPNsType;

public class VivoPushClient extends PushClient {
    private final boolean isRegister = true;

    public VivoPushClient(ZPNsConfig config) {
        super(config);
    }

    @Override
    public ZPNsErrorCode register(Context context) {
        try {
            // The same singleton is initialised here, with the privacy statement agreed, before
            // turnOnPush and getRegId run on it below.
            PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
            com.vivo.push.PushClient.getInstance(context).initialize(pushConfig);
            com.vivo.push.PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int errCode) {
                    // Only code 0 counts as success, and only then is the registration ID
                    // requested. So a successful turn-on leads to a second asynchronous callback
                    // before anything is dispatched.
                    if (errCode == 0) {
                        com.vivo.push.PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                            @Override
                            public void onSuccess(String regId) {
                                // The registration ID goes out as commandResult with SUCCESS, the
                                // same shape the FCM and HMS token handlers dispatch.
                                ZPNsRegisterMessage.Builder builder = ZPNsRegisterMessage.builder().errorCode(ZPNsErrorCode.SUCCESS).pushSource(ZPNsConstants.PushSource.VIVO).commandResult(regId);
                                ZPNsBroadcastDispatcher.create(context).commandDispatch(builder.build());
                            }

                            @Override
                            public void onFail(Integer errcode) {
                                // A failed ID query is dispatched with a null commandResult and
                                // the vivo code in msg, e.g. "error code:30001".
                                ZPNsRegisterMessage.Builder builder = ZPNsRegisterMessage.builder().errorCode(ZPNsErrorCode.REGISTER_FAILS).msg("error code:" + errcode).pushSource(ZPNsConstants.PushSource.VIVO).commandResult(null);
                                ZPNsBroadcastDispatcher.create(context).commandDispatch(builder.build());
                            }
                                        });
                    } else {
                        // Any other code is dispatched as REGISTER_FAILS, e.g. "error code:103".
                        ZPNsRegisterMessage.Builder builder = ZPNsRegisterMessage.builder().errorCode(ZPNsErrorCode.REGISTER_FAILS).msg("error code:" + errCode).pushSource(ZPNsConstants.PushSource.VIVO).commandResult(null);
                        ZPNsBroadcastDispatcher.create(context).commandDispatch(builder.build());
                    }
                }
            });
        } catch (VivoPushException exp) {
            // When the SDK throws, the failure is dispatched at once on the calling thread, using
            // the exception message as msg.
            ZPNsRegisterMessage.Builder builder = ZPNsRegisterMessage.builder().errorCode(ZPNsErrorCode.REGISTER_FAILS).msg(exp.getMessage()).pushSource(ZPNsConstants.PushSource.VIVO).commandResult(null);
            ZPNsBroadcastDispatcher.create(context).commandDispatch(builder.build());
        }
        // SUCCESS comes back even when registration fails, so callers must watch the dispatched
        // ZPNsRegisterMessage for the real outcome.
        return ZPNsErrorCode.SUCCESS;
    }

    @Override
    public ZPNsErrorCode unRegister(Context context) {
        // The callback ignores the resulting state, so unRegister reports SUCCESS without waiting
        // for vivo to confirm.
        com.vivo.push.PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });
        return ZPNsErrorCode.SUCCESS;
    }

    /**
     * Updates the launcher badge count through a launcher broadcast.
     * @param context
     * @param num
     */
    @Override
    public void setApplicationIconBadgeNumber(Context context, int num) {
        // The launcher reads the package name, the main activity class from getMainActivityClass,
        // and the count from the extras set below.
        Intent intentBadger = new Intent();
        intentBadger.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intentBadger.putExtra("packageName", context.getPackageName());
        intentBadger.putExtra("className", this.getMainActivityClass(context));
        intentBadger.putExtra("notificationNum", num);
        intentBadger.addFlags(0x01000000);
        context.sendBroadcast(intentBadger);
    }

    @Override
    public ZPNsConstants.PushSource getType() {
        return ZPNsConstants.PushSource.VIVO;
    }

    @Override
    public ZPNsMessage getZPNsMessage(Intent intent) {
        // The result is always a VIVO NOTIFICATION_CLICK. When the Intent has no extras, it
        // carries neither requestID nor payload.
        Bundle bundle = intent.getExtras();
        ZPNsMessage.Builder builder = ZPNsMessage.builder();
        builder.pushType(ZPNsType.NOTIFICATION_CLICK);
        builder.pushSource(ZPNsConstants.PushSource.VIVO);
        if (bundle != null) {
            // Only version 1 of the "zego" JSON is read. For example,
            // {"version":1,"zpns_request_id":"r7"} gives requestID "r7". Any other version, a
            // missing field or unparsable text leaves requestID unset, and the catch below
            // swallows the error.
            String zegoStr = bundle.getString("zego", "");
            try {
                JSONObject object = new JSONObject(zegoStr);
                int version = object.getInt("version");
                if (version == 1) {
                    String requestID = object.getString("zpns_request_id");
                    builder.requestID(requestID);
                }
            } catch (Exception | Error ex) {
                // Ignore JSON parsing exceptions and errors
            }
            // The payload is set whether or not the JSON parse worked, and defaults to "" when the
            // extra is absent.
            String payload = bundle.getString("payload", "");
            builder.payload(payload);
        }
        return builder.build();
    }
}
