/*
 * A vivo push receiver that turns notification clicks into NOTIFICATION_CLICK messages and
 * pass-through (transmission) messages into NOTIFICATION_THROUGH messages. Both are sent through
 * ZPNsBroadcastDispatcher.messageDispatch with their params map as the extras JSON. The
 * registration ID callback only logs here, because VivoPushClient dispatches the ID it gets from
 * getRegId.
 */
package im.zego.zpns.internal.receiver;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.internal.ZPNsBridge;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;

import org.json.JSONObject;

import push.enums.ZPNsType;

public class VivoMessageReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = "VivoMessageReceiver";

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The registration ID is only logged here. The registration result reaches consumers
        // through VivoPushClient's getRegId callback.
        super.onReceiveRegId(context, regId);
        ZPNsBridge.zpnsLogInfo(TAG, "onReceiveRegId : " + regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // The notification's custom params map is serialised as the extras JSON string.
        JSONObject extras = new JSONObject(msg.getParams());

        // The long message ID is cast to int for notifyId, which keeps only its low 32 bits when
        // the ID exceeds the int range.
        ZPNsMessage data = ZPNsMessage.builder().pushSource(ZPNsConstants.PushSource.VIVO)
                .content(msg.getContent()).extras(extras.toString()).title(msg.getTitle()).pushMessage(msg).notifyId((int) msg.getMsgId()).pushType(ZPNsType.NOTIFICATION_CLICK).build();
        ZPNsBroadcastDispatcher.create(context).messageDispatch(data);
        ZPNsBridge.zpnsLogInfo(TAG, "onNotificationClicked. title: " + data.getTitle() + ",content: " + data.getContent() + ", extras: " + data.getExtras());
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        JSONObject extras = new JSONObject(unvarnishedMessage.getParams());
        // Transmission messages carry no title, notify ID or raw pushMessage. Their text becomes
        // content, and their params become the extras.
        ZPNsMessage data = ZPNsMessage.builder().pushSource(ZPNsConstants.PushSource.VIVO)
                .content(unvarnishedMessage.getMessage()).extras(extras.toString()).pushType(ZPNsType.NOTIFICATION_THROUGH).build();
        ZPNsBroadcastDispatcher.create(context).messageDispatch(data);
        ZPNsBridge.zpnsLogInfo(TAG, "onMessageReceived. title: " + data.getTitle() + ",content: " + data.getContent() + ", extras: " + data.getExtras());
    }

}
