/*
 * Stand-in for the Flurry SDK's context holder (obfuscated name): it keeps the context it is given.
 */
package d.f.b;

import android.content.Context;

public class g0 {
    public static Context a;
}
