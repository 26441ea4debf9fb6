/*
 * Robolectric tests of XiaoMiPushClient, configured through ZPNsConfig's Xiaomi ID and key. A
 * register result travels from the SDK through XiaoMiMessageReceiver to the dispatcher, which is
 * why the receiver is registered before each test. A missing ID or key makes register return
 * APPID_KEY_ERROR and sends nothing. A register from a process named differently sends nothing.
 * unRegister dispatches an UNREGISTER result. A click intent is rebuilt from the MiPushMessage it
 * carries.
 */
package im.zego.zpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.mipush.sdk.MiPushMessage;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.client.XiaoMiPushClient;
import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;
import im.zego.zpns.internal.receiver.XiaoMiMessageReceiver;
import im.zego.zpns.util.ZPNsConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.enums.ZPNsType;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Either value may be null so that the missing-credential cases can be built.
     */
    private static XiaoMiPushClient client(String appId, String appKey) {
        ZPNsConfig config = new ZPNsConfig();
        config.miAppID = appId;
        config.miAppKey = appKey;
        return new XiaoMiPushClient(config);
    }

    /**
     * Registers the receiver as the app's manifest would.
     */
    @Before
    public void registerReceiver() {
        // Registered for the Xiaomi receive action and not exported, so the SDK's result broadcast
        // reaches the receiver, which then dispatches the register result.
        app.registerReceiver(new XiaoMiMessageReceiver(), new IntentFilter("com.xiaomi.mipush.RECEIVE_MESSAGE"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void registerBroadcastsTheRegIdThroughTheReceiver() {
        // SUCCESS only starts registration; the outcome arrives as a broadcast through the
        // receiver.
        assertEquals(ZPNsErrorCode.SUCCESS, client("mi-id", "mi-key").register(app));

        ZPNsRegisterMessage result = Broadcasts.registerResult();
        assertEquals(ZPNsErrorCode.SUCCESS, result.getErrorCode());
        assertEquals(ZPNsConstants.PushSource.XIAOMI, result.getPushSource());
        assertEquals(ZPNsConstants.PushCmdType.REGISTER, result.getPushCmdType());
        // Only non-null is checked, since the reg ID's value comes from the SDK.
        assertNotNull(result.getCommandResult());
    }

    @Test
    public void missingIdOrKeyIsAppIdKeyErrorAndRegistersNothing() {
        assertEquals(ZPNsErrorCode.APPID_KEY_ERROR, client(null, "mi-key").register(app));
        assertEquals(ZPNsErrorCode.APPID_KEY_ERROR, client("mi-id", null).register(app));
        // Neither credential failure may broadcast a register result.
        assertTrue(Broadcasts.sent(ZPNsBroadcastDispatcher.ACTION_REGISTER_RESULT).isEmpty());
    }

    @Test
    public void otherProcessRegistersNothing() {
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", android.os.Process.myPid(), null);
        // Reports this pid as the process named after the package plus ":push", so the current
        // process is not the one named after the package alone.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));

        assertEquals(ZPNsErrorCode.SUCCESS, client("mi-id", "mi-key").register(app));
        // register still returns SUCCESS but must broadcast no result.
        assertTrue(Broadcasts.sent(ZPNsBroadcastDispatcher.ACTION_REGISTER_RESULT).isEmpty());
    }

    @Test
    public void unRegisterResultIsDispatched() {
        assertEquals(ZPNsErrorCode.SUCCESS, client("mi-id", "mi-key").unRegister(app));

        ZPNsRegisterMessage result = Broadcasts.registerResult();
        assertEquals(ZPNsErrorCode.SUCCESS, result.getErrorCode());
        // An unRegister result carries PushCmdType.UNREGISTER and SUCCESS.
        assertEquals(ZPNsConstants.PushCmdType.UNREGISTER, result.getPushCmdType());
    }

    @Test
    public void clickIntentIsReadFromKeyMessage() throws Exception {
        Map<String, String> extra = new HashMap<>();
        extra.put("zego", "{\"version\":1,\"zpns_request_id\":\"req-1\"}");
        extra.put("payload", "p");
        // The whole MiPushMessage travels in the intent under "key_message".
        Intent intent = new Intent().putExtra("key_message", new MiPushMessage("t", "d", "c", 9, extra));

        ZPNsMessage message = client("mi-id", "mi-key").getZPNsMessage(intent);
        assertEquals(ZPNsType.NOTIFICATION_CLICK, message.getPushType());
        assertEquals(ZPNsConstants.PushSource.XIAOMI, message.getPushSource());
        assertEquals("t", message.getTitle());
        // Here content is the description "d", unlike the receiver's click callback, which uses
        // "c".
        assertEquals("d", message.getContent());
        assertEquals(9, message.getNotifyId());
        assertEquals("req-1", message.getRequestID());
        assertEquals("p", message.getPayload());
        // The payload value fills payload and also stays in the extras JSON, alongside the zego
        // JSON it was read with.
        assertEquals("p", new JSONObject(message.getExtras()).getString("payload"));
    }
}
