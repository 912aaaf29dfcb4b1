/*
 * Stand-in for the Flurry SDK's default configuration (obfuscated name): fields the app copies into
 * the session manager, all unset here.
 */
package d.f.b;

public class b5 {
    public static b5 a;

    public Object b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
}
