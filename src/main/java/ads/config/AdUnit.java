/*
 * Describes one ad unit from a provider. getAdId picks the ID to request and switches to fixed
 * per-slot IDs while the test-ads preference is on.
 */
package ads.config;

import android.text.TextUtils;

import app.common.Preferences;

public class AdUnit {

    public String provider;
    public String slot;
    public String size;
    public String defaultId;
    public int order;
    public String layout;
    /**
     * AdViewRenderer compares this with "full" to choose the full-screen layout.
     */
    public String adType = "full";

    public String getAdId() {
        // With key_load_test_ads set, admob units match on slot and any fb unit gets one fixed ID.
        // An admob slot not listed here, or another provider, still falls through to defaultId.
        if (Preferences.getBoolean("key_load_test_ads")) {
            if (TextUtils.equals(provider, "admob") && TextUtils.equals(slot, "ban"))
                return "ca-app-pub-3940256099942544/6300978111";
            if (TextUtils.equals(provider, "admob") && TextUtils.equals(slot, "adv_nav"))
                return "ca-app-pub-3940256099942544/1044960115";
            if (TextUtils.equals(provider, "admob") && TextUtils.equals(slot, "int"))
                return "ca-app-pub-3940256099942544/8691691433";
            if (TextUtils.equals(provider, "admob") && TextUtils.equals(slot, "rv"))
                return "ca-app-pub-3940256099942544/5224354917";
            if (TextUtils.equals(provider, "admob") && TextUtils.equals(slot, "open"))
                return "ca-app-pub-3940256099942544/3419835294";
            if (TextUtils.equals(provider, "fb")) return "YOUR_PLACEMENT_ID";
        }
        return defaultId;
    }

}
