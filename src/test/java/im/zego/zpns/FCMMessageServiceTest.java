/*
 * Robolectric tests of FCMMessageService that call its callbacks directly and read the resulting
 * broadcasts through Broadcasts. A data message must become an FCM NOTIFICATION_THROUGH message,
 * with title and content taken from the data keys and the data also in the extras JSON. A
 * notification node overrides those keys. A new token is a SUCCESS register result unless it is
 * empty.
 */
package im.zego.zpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.internal.receiver.FCMMessageService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import push.enums.ZPNsType;

@RunWith(RobolectricTestRunner.class)
public class FCMMessageServiceTest {
    /**
     * Robolectric gives each test a fresh application, so broadcasts from one test do not add to
     * another's count in Broadcasts.only.
     */
    private final FCMMessageService service = Robolectric.buildService(FCMMessageService.class).create().get();

    private static Map<String, String> data() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "data title");
        data.put("content", "data content");
        data.put("payload", "p1");
        return data;
    }

    @Test
    public void dataMessageIsBroadcastWithDataKeysAndExtras() throws Exception {
        // Firebase RemoteMessage built from the data map alone, with no notification node.
        service.onMessageReceived(new RemoteMessage(data(), null));

        ZPNsMessage message = Broadcasts.message();
        assertEquals(ZPNsConstants.PushSource.FCM, message.getPushSource());
        assertEquals(ZPNsType.NOTIFICATION_THROUGH, message.getPushType());
        assertEquals("data title", message.getTitle());
        assertEquals("data content", message.getContent());
        // payload is neither title nor content, so finding it in extras shows that other data keys
        // reach the extras JSON too.
        assertEquals("p1", new JSONObject(message.getExtras()).getString("payload"));
    }

    @Test
    public void notificationNodeWinsOverDataKeys() {
        // Both sources set a title; the notification's "n title" and "n body" must replace "data
        // title" and "data content".
        service.onMessageReceived(new RemoteMessage(data(), new RemoteMessage.Notification("n title", "n body")));

        ZPNsMessage message = Broadcasts.message();
        assertEquals("n title", message.getTitle());
        assertEquals("n body", message.getContent());
    }

    @Test
    public void newTokenIsRegisterSuccessAndEmptyTokenSendsNothing() {
        // An empty token must send no register result; checking right away keeps the later
        // registerResult count at exactly one.
        service.onNewToken("");
        assertTrue(Broadcasts.sent(ZPNsBroadcastDispatcher.ACTION_REGISTER_RESULT).isEmpty());

        service.onNewToken("fcm-token");
        ZPNsRegisterMessage result = Broadcasts.registerResult();
        assertEquals(ZPNsErrorCode.SUCCESS, result.getErrorCode());
        assertEquals(ZPNsConstants.PushSource.FCM, result.getPushSource());
        // commandResult carries the token string unchanged.
        assertEquals("fcm-token", result.getCommandResult());
    }
}
