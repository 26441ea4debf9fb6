/*
 * A test helper over the broadcasts Robolectric's shadow application records. sent filters by
 * action and copies each intent through a Parcel. only additionally demands exactly one such
 * broadcast addressed to the app's package and returns its entity. message and registerResult bind
 * only to the dispatcher's two actions.
 */
package im.zego.zpns;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import im.zego.zpns.internal.dispatcher.ZPNsBroadcastDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Reads back what the app received: the broadcasts sent with an action, each parcelled and
 * unparcelled as on a device.
 */
public class Broadcasts {

    public static List<Intent> sent(String action) {
        // Idling runs work queued on the main looper, so broadcasts still pending from the code
        // under test are recorded before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Intent> result = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                // Rewinds so that createFromParcel reads from the start of what writeToParcel
                // wrote.
                parcel.setDataPosition(0);
                // The copy's extras hold serialized entities, so transient fields such as
                // pushMessage come back null, as they would in another process.
                result.add(Intent.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            }
        }
        return result;
    }

    /**
     * The entity carried by the only broadcast sent with the action.
     */
    @SuppressWarnings("unchecked")
    public static <T> T only(String action) {
        List<Intent> intents = sent(action);
        if (intents.size() != 1) {
            throw new AssertionError("expected one " + action + " broadcast, got " + intents.size());
        }
        Intent intent = intents.get(0);
        // A broadcast without a package also fails here, since equals is called on the app's
        // package name.
        if (!RuntimeEnvironment.getApplication().getPackageName().equals(intent.getPackage())) {
            throw new AssertionError("broadcast not limited to the app: " + intent.getPackage());
        }
        // The cast is unchecked, so a caller that expects the wrong type gets a ClassCastException
        // where it assigns the result, not here.
        return (T) intent.getSerializableExtra(ZPNsBroadcastDispatcher.EXTRA_MESSAGE);
    }

    public static <T> T message() {
        return only(ZPNsBroadcastDispatcher.ACTION_MESSAGE);
    }

    public static <T> T registerResult() {
        return only(ZPNsBroadcastDispatcher.ACTION_REGISTER_RESULT);
    }
}
