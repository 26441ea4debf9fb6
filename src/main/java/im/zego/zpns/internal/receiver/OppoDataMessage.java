/*
 * Handles OPPO data messages exactly as OppoCompatibleDataService does. It flattens the
 * DataMessage into a JSON extras string with Converter.ObjectToMap and sends a
 * NOTIFICATION_THROUGH ZPNsMessage through messageDispatch.
 */
package im.zego.zpns.internal.receiver;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.internal.ZPNsBridge;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.internal.util.Converter;

import java.util.Map;

import org.json.JSONObject;

import push.enums.ZPNsType;

public class OppoDataMessage extends DataMessageCallbackService {

    /**
     * The log tag differs from the class name, so log searches must use "OppoDataMessageService".
     */
    public static final String TAG = "OppoDataMessageService";

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        String extraAsStr = "";
        // A failure while converting is only printed. The message then goes out with empty extras
        // rather than being dropped.
        try {
            Map<String, Object> extraMap = Converter.ObjectToMap(dataMessage);
            JSONObject extras = new JSONObject(extraMap);
            extraAsStr = extras.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZPNsMessage message = ZPNsMessage.builder().pushSource(ZPNsConstants.PushSource.OPPO).title(dataMessage.getTitle()).content(dataMessage.getContent()).extras(extraAsStr)
                .pushMessage(dataMessage).pushType(ZPNsType.NOTIFICATION_THROUGH).build();
        ZPNsBroadcastDispatcher.create(context).messageDispatch(message);
        ZPNsBridge.zpnsLogInfo(TAG, "onMessageReceived. title: " + message.getTitle() + ",content: " + message.getContent() + ", extras: " + message.getExtras());
    }
}
