/*
 * Receives Xiaomi push callbacks and converts them into ZPNs message objects. The three message
 * callbacks (pass-through, arrived, clicked) copy the message's extra map into a JSON string. Each
 * then builds a ZPNsMessage tagged with source XIAOMI and a ZPNsType, hands it to a broadcast
 * dispatcher created from the callback context, and logs it. Command callbacks dispatch register
 * and unregister outcomes as ZPNsRegisterMessage objects. For other successful commands, the
 * command arguments are stored in this instance's fields.
 */
package im.zego.zpns.internal.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.ZPNsBridge;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import push.enums.ZPNsType;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    final String TAG = "XiaoMiMessageReceiver";
    /**
     * These fields are written only when a command reports result code 0. They hold the first
     * argument of that command; accept-time also stores a second argument.
     */
    private String mAccount;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mRegId;

    /**
     * 接收透传消息
     *
     * @param context
     * @param message MiPushMessage
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Converting the extra map to a JSONObject lets extras reach the dispatcher as one JSON
        // string, for example {"k":"v"} for a map with the single entry k=v.
        JSONObject extraObj = new JSONObject(message.getExtra());
        // Pass-through messages are built without a notifyId. Only the click and arrival paths set
        // one.
        ZPNsMessage zegoPushMessage = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.XIAOMI)
                .title(message.getTitle())
                .content(message.getContent())
                .extras(extraObj.toString())
                .pushMessage(message)
                .pushType(ZPNsType.NOTIFICATION_THROUGH)
                .build();
        // A dispatcher is created from the callback's context on every call, so this receiver
        // holds no dispatcher reference between callbacks.
        ZPNsBroadcastDispatcher.create(context).messageDispatch(zegoPushMessage);
        ZPNsBridge.zpnsLogInfo(this.TAG, "onMessageReceived. title: " + zegoPushMessage.getTitle() + ",content: " + zegoPushMessage.getContent() + ", extras: " + zegoPushMessage.getExtras());
    }

    /**
     * 消息单击事件
     *
     * @param context
     * @param message MiPushMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        JSONObject extraObj = new JSONObject(message.getExtra());
        // Built like the pass-through message, except it adds the notifyId and uses type
        // NOTIFICATION_CLICK.
        ZPNsMessage zegoPushMessage = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.XIAOMI)
                .content(message.getContent())
                .extras(extraObj.toString())
                .pushMessage(message)
                .title(message.getTitle())
                .notifyId(message.getNotifyId())
                .pushType(ZPNsType.NOTIFICATION_CLICK)
                .build();
        ZPNsBroadcastDispatcher.create(context).messageDispatch(zegoPushMessage);
        ZPNsBridge.zpnsLogInfo(this.TAG, "onNotificationClicked. title: " + zegoPushMessage.getTitle() + ",content: " + zegoPushMessage.getContent() + ", extras: " + zegoPushMessage.getExtras());
    }

    /**
     * 在通知到达
     *
     * @param context
     * @param message MiPushMessage
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Content comes from the description here, not from getContent().
        JSONObject extraObj = new JSONObject(message.getExtra());
        ZPNsMessage zegoPushMessage = ZPNsMessage.builder()
                .pushSource(ZPNsConstants.PushSource.XIAOMI)
                .content(message.getDescription())
                .extras(extraObj.toString())
                .pushMessage(message)
                .title(message.getTitle())
                .notifyId(message.getNotifyId())
                .pushType(ZPNsType.NOTIFICATION_ARRIVED)
                .build();
        ZPNsBroadcastDispatcher.create(context).messageDispatch(zegoPushMessage);
        ZPNsBridge.zpnsLogInfo(this.TAG, "onNotificationArrived. title: " + zegoPushMessage.getTitle() + ",content: " + zegoPushMessage.getContent() + ", extras: " + zegoPushMessage.getExtras());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Logged through Log.v directly rather than through ZPNsBridge, unlike the message
        // callbacks.
        Log.v(this.TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Both arguments fall back to null when the list is null or too short. For example,
        // ["abc"] gives cmdArg1 "abc" and cmdArg2 null, with no IndexOutOfBoundsException.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // The builder is prepared for every command but is only built and dispatched in the
        // register and unregister branches.
        ZPNsRegisterMessage.Builder registerBuilder = ZPNsRegisterMessage.builder().pushSource(ZPNsConstants.PushSource.XIAOMI).pushMessage(message);
        // The command strings "register" and "Registration" are both treated as registration.
        if ("register".equals(command) || "Registration".equals(command)) {
            registerBuilder.pushCmdType(ZPNsConstants.PushCmdType.REGISTER);
            registerBuilder.commandResult(cmdArg1);
            // Result code 0 counts as success. Any other code yields OBTAIN_PUSH_ID_FAILS with the
            // SDK's reason text as msg.
            if (message.getResultCode() == 0) { // 注册成功
                registerBuilder.errorCode(ZPNsErrorCode.SUCCESS);
            } else { // 注册失败
                registerBuilder.errorCode(ZPNsErrorCode.OBTAIN_PUSH_ID_FAILS);
                registerBuilder.msg(message.getReason());
            }
            ZPNsRegisterMessage registerMessage = registerBuilder.build();
            ZPNsBroadcastDispatcher.create(context).commandDispatch(registerMessage);
        } else if ("unregister".equals(command)) {
            registerBuilder.pushCmdType(ZPNsConstants.PushCmdType.UNREGISTER);
            registerBuilder.commandResult(cmdArg1);
            if (message.getResultCode() == 0) { // 注销成功
                registerBuilder.errorCode(ZPNsErrorCode.SUCCESS);
            } else { // 注销失败
                // A failed unregister reports the same error code as a failed register, so
                // listeners tell them apart only by pushCmdType.
                registerBuilder.errorCode(ZPNsErrorCode.OBTAIN_PUSH_ID_FAILS);
                registerBuilder.msg(message.getReason());
            }
            ZPNsBroadcastDispatcher.create(context).commandDispatch(registerBuilder.build());
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                // The unset path stores cmdArg1 just as set-alias does, so mAlias holds the
                // argument of whichever alias command succeeded last.
                this.mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                // Mirrors set-account: mAccount ends up with the argument of the latest successful
                // account command.
                this.mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // accept-time is the only command that uses two arguments, read here as start and
                // end.
                this.mStartTime = cmdArg1;
                this.mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // This callback only records the registration id on success and dispatches nothing.
        // Listeners learn of registration through onCommandResult.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mRegId = cmdArg1;
            }
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // Delegates entirely to PushMessageReceiver.
        super.onRequirePermissions(context, permissions);
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // The pattern uses "hh", a 12-hour clock with no AM/PM marker. For example, 14:05:09 on 3
        // March formats as "03-03 02:05:09".
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }

    public String arrayToString(String[] array) {
        // The result starts with a space and every element is followed by one, so ["a","b"]
        // becomes " a b ".
        String result = " ";
        for (String s : array) {
            result += s + " ";
        }
        return result;
    }
}
