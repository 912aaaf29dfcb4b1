/*
 * Stateless switch handler that stores the checked state under the key_enable_test_p preference
 * via one shared INSTANCE.
 */
package app.vpn.debug;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class TestPListener implements CompoundButton.OnCheckedChangeListener{
    public static final TestPListener INSTANCE = new TestPListener();
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.putBoolean("key_enable_test_p", isChecked);
    }
}
