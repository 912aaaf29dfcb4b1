/*
 * Stand-in for a Flurry SDK start-up step (obfuscated name): it counts its calls and does nothing
 * else.
 */
package d.f.b;

public class s2 {
    public static int calls;

    public static void a() {
        calls++;
    }
}
