package com.proxy.unblock.fastvpn.freevpn.securevpn.rate;

import android.app.Activity;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.dialog.ActionDialog;

/**
 * Asks the user to rate the app with the five stars of RateStarView; the close button confirms.
 */
public class RateDialog extends ActionDialog {

    public RateDialog(Activity activity) {
        super(activity, R.style.DarkDialog);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.confirm_button).setOnClickListener(this);
    }
}
