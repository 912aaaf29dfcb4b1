/*
 * Stateless switch handler copying the checked state into the proxy-allow preference; its shared
 * INSTANCE needs no reference to the view.
 */
package app.vpn.debug;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class ProxyAllowListener implements CompoundButton.OnCheckedChangeListener{
    public static final ProxyAllowListener INSTANCE = new ProxyAllowListener();
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_proxy_allow", isChecked);
    }
}
