package com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.vpn.connect.ui.ConnectErrorRetryLinkListener;
import app.vpn.connect.ui.ConnectErrorRetryListener;
import app.vpn.connect.ui.ConnectErrorFinishListener;
import app.vpn.connect.ui.ConnectErrorWifiSettingsListener;

import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;

/**
 * Error screen with two link texts and two buttons. Each control closes the screen or leads
 * elsewhere through its listener.
 */
public class ConnectErrorActivity extends BaseActivity {

    public static final int NO_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // runs its own onCreate.
        hasSavedState = false;

        super.onCreate(savedInstanceState);

        // setContentView
        View view = getLayoutInflater().inflate(2131558429, null, false);
        // Every required view is checked before setContentView. A missing id throws with the
        // resource name, so a broken layout fails at once rather than showing half a screen.
        Button btnConfirm = (AppCompatButton) view.findViewById(2131361981);
        if (btnConfirm == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(2131361981));
            throw new NullPointerException(missingId);
        }

        Button btnClose = (AppCompatButton) view.findViewById(2131362002);
        if (btnClose == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(2131362002));
            throw new NullPointerException(missingId);
        }

        // This view is only checked for presence and is not kept or used.
        if ((AppCompatTextView) view.findViewById(2131362818) == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(2131362818));
            throw new NullPointerException(missingId);
        }

        TextView openTv = (AppCompatTextView) view.findViewById(2131362819);
        if (openTv == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(2131362819));
            throw new NullPointerException(missingId);
        }

        TextView etsTv = (AppCompatTextView) view.findViewById(2131362820);

        if (etsTv == null) {
            String missingId = "Missing required view with ID: ".concat(
                view.getResources().getResourceName(2131362820));
            throw new NullPointerException(missingId);
        } else {
            // The layout root must be a LinearLayout, or this cast throws ClassCastException.
            setContentView((LinearLayout)view);

            // init view, link
            openTv.setText(Html.fromHtml(getString(2131886258)));
            openTv.setOnClickListener(new ConnectErrorWifiSettingsListener(this));

            etsTv.setText(Html.fromHtml(getString(2131886259)));
            etsTv.setOnClickListener(new ConnectErrorRetryLinkListener(this));

            // confirm
            btnConfirm.setOnClickListener(new ConnectErrorFinishListener(this));
            btnClose.setOnClickListener(new ConnectErrorRetryListener(this));
            return;
        }
    }
}
