/*
 * Robolectric tests of XiaoMiMessageReceiver. A failed register command must be an
 * OBTAIN_PUSH_ID_FAILS result that carries the reason and REGISTER. Pass-through, clicked and
 * arrived messages become XIAOMI messages of the matching type. Arrival takes its content from the
 * description, while pass-through and click take it from the content field.
 */
package im.zego.zpns;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.receiver.XiaoMiMessageReceiver;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.enums.ZPNsType;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final XiaoMiMessageReceiver receiver = new XiaoMiMessageReceiver();
    /**
     * One message shared by the tests: title "t", description "d", content "c", notify ID 5 and
     * extra k=v. The meaning of each argument follows from the assertions below.
     */
    private final MiPushMessage pushMessage = new MiPushMessage("t", "d", "c", 5, Collections.singletonMap("k", "v"));

    @Test
    public void failedRegisterIsObtainPushIdFailsWithReason() {
        // A "register" command with no arguments and a result code that the receiver treats as a
        // failure, with reason "network".
        receiver.onCommandResult(app, new MiPushCommandMessage("register", Collections.<String>emptyList(), 70000001L, "network"));

        ZPNsRegisterMessage result = Broadcasts.registerResult();
        // A failed reg-ID fetch maps to OBTAIN_PUSH_ID_FAILS, and the command name "register" maps
        // to PushCmdType.REGISTER.
        assertEquals(ZPNsErrorCode.OBTAIN_PUSH_ID_FAILS, result.getErrorCode());
        assertEquals("network", result.getMsg());
        assertEquals(ZPNsConstants.PushCmdType.REGISTER, result.getPushCmdType());
    }

    @Test
    public void passThroughMessageIsThroughBroadcast() throws Exception {
        receiver.onReceivePassThroughMessage(app, pushMessage);

        ZPNsMessage message = Broadcasts.message();
        assertEquals(ZPNsConstants.PushSource.XIAOMI, message.getPushSource());
        assertEquals(ZPNsType.NOTIFICATION_THROUGH, message.getPushType());
        assertEquals("t", message.getTitle());
        assertEquals("c", message.getContent());
        // The message's extra k=v reaches the extras JSON.
        assertEquals("v", new JSONObject(message.getExtras()).getString("k"));
    }

    @Test
    public void clickedNotificationIsClickBroadcast() {
        receiver.onNotificationMessageClicked(app, pushMessage);

        ZPNsMessage message = Broadcasts.message();
        assertEquals(ZPNsType.NOTIFICATION_CLICK, message.getPushType());
        // A click takes its content from the content field "c" and its notifyId of 5 from the
        // message.
        assertEquals("c", message.getContent());
        assertEquals(5, message.getNotifyId());
    }

    @Test
    public void arrivedNotificationIsArrivedBroadcastWithDescription() {
        receiver.onNotificationMessageArrived(app, pushMessage);

        ZPNsMessage message = Broadcasts.message();
        assertEquals(ZPNsType.NOTIFICATION_ARRIVED, message.getPushType());
        // Arrival uses the description "d" as content, unlike click and pass-through, which use
        // "c".
        assertEquals("d", message.getContent());
        assertEquals(5, message.getNotifyId());
    }
}
