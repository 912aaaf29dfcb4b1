/*
 * Handles the fixed-IP switch on the debug screen: turning it on writes the enable flag only when
 * an IP is already stored, while turning it off always writes false.
 */
package app.vpn.debug;

import android.text.TextUtils;
import android.widget.CompoundButton;

import app.common.Preferences;

import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.debug.DebugInfoActivity;

public final class FixIpCheckListener implements CompoundButton.OnCheckedChangeListener{
    public final DebugInfoActivity activity;
    public FixIpCheckListener(DebugInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the saved IP, not the text currently typed in fixIpEdit; TextUtils.isEmpty counts
        // both null and "" as missing, and then the switch stays checked while the flag is left
        // unwritten.
        String fixIp = Preferences.getString("key_fix_ip");
        if (isChecked) {
            if (!TextUtils.isEmpty(fixIp)) {
                Preferences.putBoolean("key_enable_fix_ip", true);
            } else {
                // 未填写 IP 时提示输入
                activity.fixIpEdit.setError("Please input ip");
                activity.fixIpEdit.requestFocus();
            }
        } else {
            Preferences.putBoolean("key_enable_fix_ip", false);
        }
    }
}
