package app.settings.listeners;

import android.widget.CompoundButton;

import app.common.Preferences;

public final class SmartProtocolListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The listener holds no state, so one shared instance serves every switch.
     */
    public static final SmartProtocolListener INSTANCE = new SmartProtocolListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // On, the connect walks the servers ("AUTO"); off, it connects with IKEv2, the default
        // that ServerManager.getConnectMode reads.
        Preferences.putString("pref_current_connect_mode_key_6", isChecked ? "AUTO" : "IKEv2");
    }
}
