/*
 * Robolectric test showing that both OPPO data-message services behave alike. Given the same
 * DataMessage, each must broadcast an OPPO NOTIFICATION_THROUGH message with that title and
 * content, and with exactly those two fields as the extras JSON.
 */
package im.zego.zpns;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.internal.receiver.OppoCompatibleDataService;
import im.zego.zpns.internal.receiver.OppoDataMessage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import push.enums.ZPNsType;

@RunWith(RobolectricTestRunner.class)
public class OppoServicesTest {

    @Test
    public void bothServicesBroadcastTheDataMessageWithItsFieldsAsExtras() throws Exception {
        // Both classes are used through the DataMessageCallbackService type, so processMessage is
        // called the same way on each.
        DataMessageCallbackService[] services = {
                Robolectric.buildService(OppoCompatibleDataService.class).create().get(),
                Robolectric.buildService(OppoDataMessage.class).create().get(),
        };
        for (DataMessageCallbackService service : services) {
            // The service's own application serves as the context, and each service gets an
            // identical message.
            service.processMessage(service.getApplication(), new DataMessage("oppo title", "oppo content"));
        }

        List<Intent> intents = Broadcasts.sent(ZPNsBroadcastDispatcher.ACTION_MESSAGE);
        // Exactly two broadcasts, one per service; a dropped or duplicated dispatch changes the
        // count.
        assertEquals(2, intents.size());
        for (Intent intent : intents) {
            // Read directly, not through Broadcasts.only, because that helper demands a single
            // broadcast.
            ZPNsMessage message = (ZPNsMessage) intent.getSerializableExtra(ZPNsBroadcastDispatcher.EXTRA_MESSAGE);
            assertEquals(ZPNsConstants.PushSource.OPPO, message.getPushSource());
            assertEquals(ZPNsType.NOTIFICATION_THROUGH, message.getPushType());
            assertEquals("oppo title", message.getTitle());
            assertEquals("oppo content", message.getContent());
            JSONObject extras = new JSONObject(message.getExtras());
            // Two keys, title and content, and no other field of the message appears in extras.
            assertEquals(2, extras.length());
            assertEquals("oppo title", extras.getString("title"));
            assertEquals("oppo content", extras.getString("content"));
        }
    }
}
