/*
 * Robolectric tests of HuaWeiMessageService, which mirror the FCM ones with HMS types. A data
 * message becomes a HUAWEI NOTIFICATION_THROUGH message, with title and content from the data keys
 * and the data in extras. A notification node overrides the keys. A null token sends no register
 * result, while a real token sends a SUCCESS result carrying it.
 */
package im.zego.zpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.push.RemoteMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.internal.receiver.HuaWeiMessageService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import push.enums.ZPNsType;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiMessageServiceTest {
    /**
     * Built and created by Robolectric, so the service has a context for sending broadcasts.
     */
    private final HuaWeiMessageService service = Robolectric.buildService(HuaWeiMessageService.class).create().get();

    @Test
    public void dataMessageIsBroadcastWithDataKeysAndExtras() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "data title");
        data.put("content", "data content");
        // The HMS RemoteMessage here is made from a data map with no notification.
        service.onMessageReceived(new RemoteMessage(data, null));

        ZPNsMessage message = Broadcasts.message();
        assertEquals(ZPNsConstants.PushSource.HUAWEI, message.getPushSource());
        assertEquals(ZPNsType.NOTIFICATION_THROUGH, message.getPushType());
        assertEquals("data title", message.getTitle());
        assertEquals("data content", message.getContent());
        // title stays in extras even though it also fills the title field, so extras copies the
        // data keys and does not move them.
        assertEquals("data title", new JSONObject(message.getExtras()).getString("title"));
    }

    @Test
    public void notificationNodeWinsOverDataKeys() {
        // Only the data side has a title; the content "n body" checked below can come only from
        // the notification.
        Map<String, String> data = Collections.singletonMap("title", "data title");
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("n title", "n body")));

        ZPNsMessage message = Broadcasts.message();
        assertEquals("n title", message.getTitle());
        assertEquals("n body", message.getContent());
    }

    @Test
    public void newTokenIsRegisterSuccessAndEmptyTokenSendsNothing() {
        // For HMS the missing-token case is null rather than an empty string; no register result
        // may follow it.
        service.onNewToken(null);
        assertTrue(Broadcasts.sent(ZPNsBroadcastDispatcher.ACTION_REGISTER_RESULT).isEmpty());

        service.onNewToken("hms-token");
        ZPNsRegisterMessage result = Broadcasts.registerResult();
        assertEquals(ZPNsErrorCode.SUCCESS, result.getErrorCode());
        assertEquals(ZPNsConstants.PushSource.HUAWEI, result.getPushSource());
        // The token comes back unchanged as commandResult, with vendor HUAWEI.
        assertEquals("hms-token", result.getCommandResult());
    }
}
