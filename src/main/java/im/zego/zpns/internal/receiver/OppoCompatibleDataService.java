/*
 * An OPPO data-message callback service. processMessage converts every field of the DataMessage
 * into a map with Converter.ObjectToMap and serialises it as the extras JSON. It then sends a
 * NOTIFICATION_THROUGH ZPNsMessage with the message's title and content through messageDispatch.
 * OppoDataMessage has the same logic.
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

public class OppoCompatibleDataService extends DataMessageCallbackService {

    public static final String TAG = "OppoCompatibleDataService";

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        String extraAsStr = "";
        // If the conversion or JSON build throws, extras stays "" and the message is still
        // dispatched with its title and content.
        try {
            Map<String, Object> extraMap = Converter.ObjectToMap(dataMessage);
            JSONObject extras = new JSONObject(extraMap);
            extraAsStr = extras.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw DataMessage is attached as pushMessage, so consumers can still reach fields not
        // copied into the ZPNsMessage.
        ZPNsMessage message = ZPNsMessage.builder().pushSource(ZPNsConstants.PushSource.OPPO).title(dataMessage.getTitle()).content(dataMessage.getContent()).extras(extraAsStr)
                .pushMessage(dataMessage).pushType(ZPNsType.NOTIFICATION_THROUGH).build();
        ZPNsBroadcastDispatcher.create(context).messageDispatch(message);
        ZPNsBridge.zpnsLogInfo(TAG, "onMessageReceived. title: " + message.getTitle() + ",content: " + message.getContent() + ", extras: " + message.getExtras());

    }
}
