/*
 * Sends push results to the app as broadcasts that carry the entity as a Serializable extra. A
 * message goes out with ACTION_MESSAGE, and a register or unregister result goes out with
 * ACTION_REGISTER_RESULT. Receivers match on the action and read EXTRA_MESSAGE. Each instance
 * wraps the Context it was created with and sends through it.
 */
package im.zego.zpns.internal.dispatcher;

import android.content.Context;
import android.content.Intent;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;

import java.io.Serializable;

/**
 * Hands every push result to the app as a broadcast limited to the app's own package.
 */
public class ZPNsBroadcastDispatcher {
    public static final String ACTION_MESSAGE = "im.zego.zpns.action.MESSAGE";
    public static final String ACTION_REGISTER_RESULT = "im.zego.zpns.action.REGISTER_RESULT";
    /**
     * The extra that holds the ZPNsMessage or ZPNsRegisterMessage.
     */
    public static final String EXTRA_MESSAGE = "im.zego.zpns.extra.MESSAGE";

    private final Context context;

    /**
     * Instances come only from create.
     */
    private ZPNsBroadcastDispatcher(Context context) {
        this.context = context;
    }

    public static ZPNsBroadcastDispatcher create(Context context) {
        return new ZPNsBroadcastDispatcher(context);
    }

    public void messageDispatch(ZPNsMessage message) {
        send(ACTION_MESSAGE, message);
    }

    public void commandDispatch(ZPNsRegisterMessage message) {
        send(ACTION_REGISTER_RESULT, message);
    }

    private void send(String action, Serializable message) {
        Intent intent = new Intent(action);
        // Without an explicit package, the broadcast would reach any receiver with a matching
        // filter.
        intent.setPackage(context.getPackageName());
        // The entity is stored as Serializable; once the intent is parcelled it is copied, and its
        // transient vendor object is dropped.
        intent.putExtra(EXTRA_MESSAGE, message);
        // Delivery is asynchronous, which is why the tests idle the main looper before reading
        // what was sent.
        context.sendBroadcast(intent);
    }
}
