/*
 * Stateless switch handler writing the checked state to the unblock-ban preference; one shared
 * INSTANCE suffices as nothing per view is kept.
 */
package app.vpn.debug;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class UnblockBanListener implements CompoundButton.OnCheckedChangeListener{
    public static final UnblockBanListener INSTANCE = new UnblockBanListener();
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_unblock_ban", isChecked);
    }
}
