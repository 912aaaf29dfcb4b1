/*
 * Stand-in for the Flurry SDK's agent config (obfuscated name): it keeps the API keys it is given.
 */
package d.f.b;

public class s0 {
    private static final s0 INSTANCE = new s0();

    public String b;
    public String c;

    public static s0 a() {
        return INSTANCE;
    }
}
