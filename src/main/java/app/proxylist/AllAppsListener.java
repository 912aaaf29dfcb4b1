package app.proxylist;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.proxy.ProxyActivity;

/**
 * Keeps the proxy screen in step with its list: the list shows once loaded, and the all-apps
 * switch follows the choice.
 */
public class AllAppsListener {
    public final ProxyActivity activity;

    public AllAppsListener(ProxyActivity activity) {
        this.activity = activity;
    }

    public void onAppsLoaded() {
        activity.binding.progressBar.setVisibility(View.GONE);
        activity.binding.contentLayout.setVisibility(View.VISIBLE);
    }

    public void onAllAppsChanged(boolean allApps) {
        activity.binding.arrowView.setSelected(allApps);
    }
}
