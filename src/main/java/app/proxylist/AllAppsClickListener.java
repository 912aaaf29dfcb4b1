package app.proxylist;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.proxy.ProxyActivity;

/**
 * The all-apps switch: on, every app goes through the proxy; off, only the apps picked below.
 */
public class AllAppsClickListener implements View.OnClickListener {
    public final ProxyActivity activity;

    public AllAppsClickListener(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.setAllAppsSelected(!activity.adapter.allAppsSelected);
    }
}
