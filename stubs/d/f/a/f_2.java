/*
 * Stand-in for the Flurry SDK's constants (obfuscated name): a is the source code the app passes
 * to the agent.
 */
package d.f.a;

public class f_2 {
    public static int a = 0;
}
