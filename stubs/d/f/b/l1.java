/*
 * Stand-in for the Flurry SDK's logger (obfuscated name): a turns it on, b is the level, and b(...)
 * writes a message to the device log.
 */
package d.f.b;

import android.util.Log;

public class l1 {
    public static boolean a;
    public static int b;

    public static void b(int level, String tag, String msg) {
        Log.println(Math.max(level, Log.VERBOSE), tag, msg);
    }
}
