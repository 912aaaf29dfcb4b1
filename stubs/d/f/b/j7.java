/*
 * Stand-in for the Flurry SDK's session manager (obfuscated name): each setting keeps the value it
 * is given.
 */
package d.f.b;

public class j7 {
    private static final j7 INSTANCE = new j7();

    public final Setting b = new Setting(), c = new Setting(), d = new Setting(), e = new Setting(),
            f = new Setting(), g = new Setting(), h = new Setting(), i = new Setting(), j = new Setting(),
            k = new Setting(), l = new Setting(), m = new Setting(), o = new Setting(), p = new Setting(),
            q = new Setting();

    public static j7 a() {
        return INSTANCE;
    }

    public static class Setting {
        public Object value;
        public boolean k;

        public void i(Object value) {
            this.value = value;
        }
    }
}
