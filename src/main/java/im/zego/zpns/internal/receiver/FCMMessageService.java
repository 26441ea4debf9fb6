/*
 * A Firebase messaging service that converts every incoming FCM message into a
 * NOTIFICATION_THROUGH ZPNsMessage and sends it through ZPNsBroadcastDispatcher.messageDispatch.
 * Each non-empty refreshed token is reported as a successful FCM registration through
 * commandDispatch, the same path the vendor clients use for their IDs.
 */
package im.zego.zpns.internal.receiver;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.ZPNsBridge;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;

import org.json.JSONObject;

import push.enums.ZPNsType;

public class FCMMessageService extends FirebaseMessagingService {
    public static final String TAG = "FCMMessageService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The title and content come from the notification block when there is one. Otherwise they
        // come from the "title" and "content" data keys, and they stay "" when those keys are
        // absent.
        String title = "";
        String content = "";
        String params = "";
        if (remoteMessage.getNotification() != null) { //有notification节点
            title = remoteMessage.getNotification().getTitle();
            content = remoteMessage.getNotification().getBody();
        } else {
            if (remoteMessage.getData().containsKey("title")) {
                title = remoteMessage.getData().get("title");
            }
            if (remoteMessage.getData().containsKey("content")) {
                content = remoteMessage.getData().get("content");
            }
        }
        // This string exists only for the two log lines below and is not placed in the dispatched
        // message.
        params = "get Data: " + remoteMessage.getData() + " getFrom: " + remoteMessage.getFrom()
                + " getTo: " + remoteMessage.getTo() + " getMessageId: " + remoteMessage.getMessageId()
                + " getSendTime: " + remoteMessage.getSentTime() + " getDataMap: " + remoteMessage.getData()
                + " getMessageType: " + remoteMessage.getMessageType() + " getTtl: " + remoteMessage.getTtl()
                + " getCollapseKey: " + remoteMessage.getCollapseKey();
        Log.i(TAG, "onMessageReceived is called. title: " + title + " content: " + content + " " + params);

        // The entire data map becomes the extras JSON. In a data-only message, that includes the
        // "title" and "content" keys already copied above.
        JSONObject extras = new JSONObject(remoteMessage.getData());
        ZPNsMessage.Builder builder = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.FCM).pushMessage(remoteMessage)
                .title(title).content(content).extras(extras.toString()).pushType(ZPNsType.NOTIFICATION_THROUGH);

        ZPNsMessage message = builder.build();
        // The application context is passed so that the dispatcher is not tied to this service's
        // lifecycle.
        ZPNsBroadcastDispatcher.create(getApplication()).messageDispatch(message);
        ZPNsBridge.zpnsLogInfo(TAG, "onMessageReceived. title: " + title + ",content: " + content + ", extras: " + message.getExtras() + ", src remote msg params: " + params);

    }

    /**
     * The token is sent as commandResult with SUCCESS and source FCM, matching the shape of the
     * registration results from the vendor clients.
     */
    private void refreshedTokenToServer(String token) {
        ZPNsRegisterMessage.Builder builder = ZPNsRegisterMessage.builder();
        builder.errorCode(ZPNsErrorCode.SUCCESS).pushSource(ZPNsConstants.PushSource.FCM).commandResult(token);
        ZPNsBroadcastDispatcher.create(getApplication()).commandDispatch(builder.build());
    }


    @Override
    public void onNewToken(@NonNull String token) {
        // A null or empty token is dropped, with neither a dispatch nor a log entry.
        if (!TextUtils.isEmpty(token)) {
            refreshedTokenToServer(token);
            ZPNsBridge.zpnsLogInfo(TAG, "onNewToken: " + token);
        }
    }

}
