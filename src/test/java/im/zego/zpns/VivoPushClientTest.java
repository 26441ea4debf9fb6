/*
 * Robolectric tests of VivoPushClient. register returns SUCCESS at once, and the real outcome
 * arrives later as a register result broadcast. It carries the SDK's reg ID on success, or
 * REGISTER_FAILS with a reason when the meta-data keys are missing or push cannot be turned on.
 * unRegister must turn push off in the SDK. The badge number goes out as a launcher broadcast that
 * names the launcher activity. A click intent yields a request ID only from version 1 "zego" JSON.
 */
package im.zego.zpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.vivo.push.listener.IPushQueryActionListener;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.internal.client.VivoPushClient;
import im.zego.zpns.util.ZPNsConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.enums.ZPNsType;

@RunWith(RobolectricTestRunner.class)
public class VivoPushClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An empty config is enough here: the vivo credentials come from the app's meta-data, as
     * setVivoMetaData and the failure message show.
     */
    private final VivoPushClient client = new VivoPushClient(new ZPNsConfig());

    private void setVivoMetaData() {
        Bundle metaData = new Bundle();
        metaData.putString("com.vivo.push.app_id", "105000001");
        metaData.putString("com.vivo.push.api_key", "vivo-key");
        // Writes both meta-data keys into Robolectric's package info for this package, where reads
        // of application meta-data find them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /**
     * What the vivo SDK answers now when asked for the reg ID.
     */
    private String regIdFromSdk() {
        // A one-element array, because the anonymous listener can only write to an effectively
        // final variable.
        String[] answer = new String[1];
        com.vivo.push.PushClient.getInstance(app).getRegId(new IPushQueryActionListener() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFail(Integer errorCode) {
                answer[0] = "fail " + errorCode;
            }
        });
        // Read right after getRegId returns, so it holds an answer only if a callback has already
        // run; otherwise it is null.
        return answer[0];
    }

    @Test
    public void registerBroadcastsTheRegId() {
        setVivoMetaData();
        // SUCCESS here only means the request was started; the broadcast below carries the
        // outcome.
        assertEquals(ZPNsErrorCode.SUCCESS, client.register(app));

        ZPNsRegisterMessage result = Broadcasts.registerResult();
        assertEquals(ZPNsErrorCode.SUCCESS, result.getErrorCode());
        assertEquals(ZPNsConstants.PushSource.VIVO, result.getPushSource());
        // Compared with whatever the SDK reports, not with a fixed string.
        assertEquals(regIdFromSdk(), result.getCommandResult());
    }

    @Test
    public void registerWithoutMetaDataFails() {
        // Without meta-data, register still returns SUCCESS; the failure is reported only in the
        // broadcast.
        assertEquals(ZPNsErrorCode.SUCCESS, client.register(app));

        ZPNsRegisterMessage result = Broadcasts.registerResult();
        assertEquals(ZPNsErrorCode.REGISTER_FAILS, result.getErrorCode());
        assertNull(result.getCommandResult());
        // The reason names both meta-data keys, even though both are missing.
        assertEquals("com.vivo.push.app_id or com.vivo.push.api_key missing in meta-data", result.getMsg());
    }

    @Test
    public void registerFailsWhenPushCannotBeTurnedOn() {
        setVivoMetaData();
        // Disabling notifications on the shadow NotificationManager makes the SDK refuse to turn
        // push on.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(ZPNsErrorCode.SUCCESS, client.register(app));

        ZPNsRegisterMessage result = Broadcasts.registerResult();
        assertEquals(ZPNsErrorCode.REGISTER_FAILS, result.getErrorCode());
        assertNull(result.getCommandResult());
        // The reason is "error code:" directly followed by the SDK's code, with no space.
        assertEquals("error code:" + com.vivo.push.PushClient.CODE_NOTIFICATIONS_DISABLED, result.getMsg());
    }

    @Test
    public void unRegisterTurnsPushOff() {
        setVivoMetaData();
        client.register(app);
        client.unRegister(app);

        // After unRegister, the SDK's getRegId fails with CODE_PUSH_OFF, so the helper returns
        // "fail " followed by that code.
        assertEquals("fail " + com.vivo.push.PushClient.CODE_PUSH_OFF, regIdFromSdk());
    }

    @Test
    public void badgeBroadcastNamesTheLauncherActivity() {
        ComponentName launcher = new ComponentName(app.getPackageName(), "com.example.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        // Gives the package an activity with a MAIN/LAUNCHER filter, so the app has a launcher
        // class to name.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // Sets the badge to 7.
        client.setApplicationIconBadgeNumber(app, 7);

        List<Intent> intents = Broadcasts.sent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        assertEquals(1, intents.size());
        assertEquals(app.getPackageName(), intents.get(0).getStringExtra("packageName"));
        assertEquals("com.example.MainActivity", intents.get(0).getStringExtra("className"));
        // The default of -1 tells a missing extra apart from a real count of 7.
        assertEquals(7, intents.get(0).getIntExtra("notificationNum", -1));
    }

    @Test
    public void clickIntentTakesRequestIdOnlyFromVersionOneZegoJson() {
        // Version 1 JSON with zpns_request_id "req-1", plus a separate "payload" extra that must
        // fill the payload field.
        Intent v1 = new Intent().putExtra("zego", "{\"version\":1,\"zpns_request_id\":\"req-1\"}").putExtra("payload", "p");
        ZPNsMessage message = client.getZPNsMessage(v1);
        assertEquals(ZPNsType.NOTIFICATION_CLICK, message.getPushType());
        assertEquals(ZPNsConstants.PushSource.VIVO, message.getPushSource());
        assertEquals("req-1", message.getRequestID());
        assertEquals("p", message.getPayload());

        Intent v2 = new Intent().putExtra("zego", "{\"version\":2,\"zpns_request_id\":\"req-2\"}");
        message = client.getZPNsMessage(v2);
        assertNull(message.getRequestID());
        // The version 2 intent has no payload extra, so "" here shows that a missing payload
        // becomes an empty string, not null.
        assertEquals("", message.getPayload());

        // With no "zego" extra at all the result is the same: a null request ID and an empty
        // payload.
        message = client.getZPNsMessage(new Intent().putExtra("other", 1));
        assertNull(message.getRequestID());
        assertEquals("", message.getPayload());
    }
}
