/*
 * Robolectric tests of VivoMessageReceiver, whose callbacks are called directly with the
 * application context. A clicked notification must become a VIVO NOTIFICATION_CLICK message, with
 * the message ID as notifyId and its params in extras. A transmission message becomes
 * NOTIFICATION_THROUGH with its text as content. A received reg ID must appear in the log.
 */
package im.zego.zpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.internal.receiver.VivoMessageReceiver;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import push.enums.ZPNsType;

@RunWith(RobolectricTestRunner.class)
public class VivoMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Made with new rather than through the system; only the callback methods are exercised.
     */
    private final VivoMessageReceiver receiver = new VivoMessageReceiver();

    @Test
    public void clickedNotificationIsClickBroadcastWithMsgIdAsNotifyId() throws Exception {
        // The long message ID 42L must come back from getNotifyId as the int 42, and the single
        // param k=v must appear in extras.
        receiver.onNotificationMessageClicked(app, new UPSNotificationMessage(42L, "t", "c", Collections.singletonMap("k", "v")));

        ZPNsMessage message = Broadcasts.message();
        assertEquals(ZPNsConstants.PushSource.VIVO, message.getPushSource());
        assertEquals(ZPNsType.NOTIFICATION_CLICK, message.getPushType());
        assertEquals(42, message.getNotifyId());
        assertEquals("t", message.getTitle());
        assertEquals("c", message.getContent());
        assertEquals("v", new JSONObject(message.getExtras()).getString("k"));
    }

    @Test
    public void transmissionMessageIsThroughBroadcast() throws Exception {
        // A transmission message with text "text" and one param; no title is checked for it.
        receiver.onTransmissionMessage(app, new UnvarnishedMessage("text", Collections.singletonMap("k", "v")));

        ZPNsMessage message = Broadcasts.message();
        assertEquals(ZPNsType.NOTIFICATION_THROUGH, message.getPushType());
        assertEquals("text", message.getContent());
        assertEquals("v", new JSONObject(message.getExtras()).getString("k"));
    }

    @Test
    public void regIdIsLogged() {
        receiver.onReceiveRegId(app, "reg-1");

        // Only the log is checked for a reg ID: the first line under the receiver's TAG must
        // contain "reg-1".
        assertTrue(ShadowLog.getLogsForTag(VivoMessageReceiver.TAG).get(0).msg.contains("reg-1"));
    }
}
