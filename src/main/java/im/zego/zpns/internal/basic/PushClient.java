/*
 * Vendor push clients extend this abstract base. It keeps the configuration passed to the
 * constructor and declares what each vendor must supply: register, unregister, the badge number,
 * the vendor type, and turning a click intent into a ZPNsMessage. Subclasses share
 * getMainActivityClass for finding the launcher activity.
 */
package im.zego.zpns.internal.basic;

import android.content.Context;
import android.content.Intent;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.enums.ZPNsConstants;
import im.zego.zpns.enums.ZPNsErrorCode;
import im.zego.zpns.util.ZPNsConfig;

/**
 * Base of the vendor push clients.
 */
public abstract class PushClient {
    /**
     * Read by subclasses; the Xiaomi tests put the app ID and key here before registering.
     */
    protected ZPNsConfig config;

    public PushClient(ZPNsConfig config) {
        this.config = config;
    }

    public abstract ZPNsErrorCode register(Context context);

    public abstract ZPNsErrorCode unRegister(Context context);

    public abstract void setApplicationIconBadgeNumber(Context context, int num);

    public abstract ZPNsConstants.PushSource getType();

    public abstract ZPNsMessage getZPNsMessage(Intent intent);

    /**
     * The class name of the app's launcher activity, or null when the app has none.
     */
    protected String getMainActivityClass(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return null;
        }
        // The component comes from the launch intent that the package manager resolved for this
        // package, so it names that activity's class.
        return launchIntent.getComponent().getClassName();
    }
}
