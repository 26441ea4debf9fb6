/*
 * An HMS messaging service that mirrors the FCM service for Huawei. Each received RemoteMessage
 * becomes a NOTIFICATION_THROUGH ZPNsMessage with source HUAWEI and is sent through
 * messageDispatch. Each non-empty new token is reported through commandDispatch as a successful
 * registration.
 */
package im.zego.zpns.internal.receiver;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.ZPNsBridge;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;

import org.json.JSONObject;

import push.enums.ZPNsType;

public class HuaWeiMessageService extends HmsMessageService {
    public static final String TAG = "HmsMessageService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 判断消息是否为数据消息，处理数据消息
        String title = "";
        String content = "";
        String params = "";

        // The notification title and body win. Only without a notification block are the "title"
        // and "content" entries of the data map used, and each stays "" when missing.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            content = remoteMessage.getNotification().getBody();
        } else {
            if (remoteMessage.getDataOfMap().containsKey("title")) {
                title = remoteMessage.getDataOfMap().get("title");
            }
            if (remoteMessage.getDataOfMap().containsKey("content")) {
                content = remoteMessage.getDataOfMap().get("content");
            }
        }
        // getData (the raw data string) is used only in this log text, while the extras below are
        // built from getDataOfMap.
        params = "get Data: " + remoteMessage.getData() + " getFrom: " + remoteMessage.getFrom()
                + " getTo: " + remoteMessage.getTo() + " getMessageId: " + remoteMessage.getMessageId()
                + " getSendTime: " + remoteMessage.getSentTime() + " getDataMap: " + remoteMessage.getData()
                + " getMessageType: " + remoteMessage.getMessageType() + " getTtl: " + remoteMessage.getTtl()
                + " getCollapseKey: " + remoteMessage.getCollapseKey();
        Log.i(TAG, "onMessageReceived is called. title: " + title + " content: " + content + " " + params);

        // The parsed data map becomes the extras JSON, so keys sent by the server reach consumers
        // as-is.
        JSONObject extras = new JSONObject(remoteMessage.getDataOfMap());
        ZPNsMessage.Builder builder = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.HUAWEI).pushMessage(remoteMessage)
                .title(title).content(content).extras(extras.toString()).pushType(ZPNsType.NOTIFICATION_THROUGH);
        ZPNsMessage message = builder.build();
        ZPNsBroadcastDispatcher.create(getApplication()).messageDispatch(message);
        ZPNsBridge.zpnsLogInfo(TAG, "onMessageReceived. title: " + title + ",content: " + content + ", extras: " + message.getExtras() + ", src remote msg params: " + params);
    }

    /**
     * This only delegates to HmsMessageService and adds no handling of its own.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 处理服务启动命令
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNewToken(String token) {
        // A null or empty token is dropped without being dispatched or logged.
        if (!TextUtils.isEmpty(token)) {
            refreshedTokenToServer(token);
            ZPNsBridge.zpnsLogInfo(TAG, "onNewToken: " + token);
        }
    }

    private void refreshedTokenToServer(String token) {
        ZPNsRegisterMessage.Builder builder = ZPNsRegisterMessage.builder();
        // The result has the same shape as the FCM token report, differing only in pushSource
        // HUAWEI.
        builder.errorCode(ZPNsErrorCode.SUCCESS).pushSource(ZPNsConstants.PushSource.HUAWEI).commandResult(token);
        ZPNsBroadcastDispatcher.create(getApplication()).commandDispatch(builder.build());
    }
}
