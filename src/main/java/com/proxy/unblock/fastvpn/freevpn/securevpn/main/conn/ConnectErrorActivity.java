/*
 * Shows the connection error screen. It inflates its layout, checks that the OK button, retry
 * button, title, Wi-Fi link and retry link all exist, and only then sets the layout as content.
 * The two links get their text from string resources rendered as HTML. Each of the four clickable
 * views gets its own listener class, built with this activity.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vpn.connect.ui.ConnectErrorRetryLinkListener;
import app.vpn.connect.ui.ConnectErrorRetryListener;
import app.vpn.connect.ui.ConnectErrorFinishListener;
import app.vpn.connect.ui.ConnectErrorWifiSettingsListener;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;

public class ConnectErrorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of it during the base class's onCreate
        // already sees false.
        hasSavedState = false;

        super.onCreate(savedInstanceState);

        // setContentView
        View view = getLayoutInflater().inflate(R.layout.activity_connect_error, null, false);
        Button okButton = view.findViewById(R.id.error_ok_button);
        // Each missing required view throws a NullPointerException naming its resource ID, before
        // anything is shown.
        if (okButton == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.error_ok_button));
            throw new NullPointerException(missingId);
        }

        Button retryButton = view.findViewById(R.id.error_retry_button);
        if (retryButton == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.error_retry_button));
            throw new NullPointerException(missingId);
        }

        // The title is only checked for presence and is not otherwise used.
        if (view.findViewById(R.id.error_title_text) == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.error_title_text));
            throw new NullPointerException(missingId);
        }

        TextView wifiLink = view.findViewById(R.id.error_wifi_link);
        if (wifiLink == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.error_wifi_link));
            throw new NullPointerException(missingId);
        }

        TextView retryLink = view.findViewById(R.id.error_retry_link);

        if (retryLink == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(R.id.error_retry_link));
            throw new NullPointerException(missingId);
        } else {
            setContentView((LinearLayout)view);

            // init view, link
            wifiLink.setText(Html.fromHtml(getString(R.string.home_error_wifi_link)));
            wifiLink.setOnClickListener(new ConnectErrorWifiSettingsListener(this));

            retryLink.setText(Html.fromHtml(getString(R.string.home_error_retry_link)));
            retryLink.setOnClickListener(new ConnectErrorRetryLinkListener(this));

            // confirm
            okButton.setOnClickListener(new ConnectErrorFinishListener(this));
            retryButton.setOnClickListener(new ConnectErrorRetryListener(this));
            return;
        }
    }
}
