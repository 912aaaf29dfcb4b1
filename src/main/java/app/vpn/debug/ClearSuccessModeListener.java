/*
 * Click handler for the debug screen that deletes the stored last-connect success mode entry, then
 * confirms with a "Clear success" toast on the given activity.
 */
package app.vpn.debug;

import android.view.View;

import app.helper.AppHelper;
import app.common.Preferences;

import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.debug.DebugInfoActivity;

public final class ClearSuccessModeListener implements View.OnClickListener {
    public final DebugInfoActivity activity;
    public ClearSuccessModeListener(DebugInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v){
        Preferences.getStore().remove("pref_last_connect_success_mode_key_6");
        AppHelper.showToastText(activity, "Clear success");
    }
}
