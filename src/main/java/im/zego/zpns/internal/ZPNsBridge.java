/*
 * Writes an info-level line to Android's logcat under the given tag.
 */
package im.zego.zpns.internal;

import android.util.Log;

public class ZPNsBridge {

    public static void zpnsLogInfo(String tag, String text) {
        Log.i(tag, text);
    }
}
