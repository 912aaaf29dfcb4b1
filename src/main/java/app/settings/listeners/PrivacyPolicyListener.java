/*
 * Opens the privacy policy web page on click through an ACTION_VIEW intent, so the system picks an
 * app that can show the link.
 */
package app.settings.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.SettingsActivity;

import java.util.Objects;

public final class PrivacyPolicyListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(("https://www.app-site.example/privacy.html")));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.operation_failed, Toast.LENGTH_LONG).show();
        }
    }

    public PrivacyPolicyListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
