package app.proxylist.item;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the per-app proxy list, and whether the user picked it.
 */
public class ProxyAppItem {
    public String packageName;
    public String label;
    public Drawable icon;
    public boolean selected;
}
