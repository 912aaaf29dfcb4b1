package app.proxylist;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.proxy.ProxyActivity;

/**
 * The proxy screen's back arrow saves the choice and closes the screen, as back does.
 */
public class BackClickListener implements View.OnClickListener {
    public final ProxyActivity activity;

    public BackClickListener(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveSelection();
    }
}
