/*
 * Stand-in for a Flurry SDK module (obfuscated name), which can't be had here: the app hands a list
 * of them, empty, to the agent.
 */
package d.f.a;

public class e_2 {
}
