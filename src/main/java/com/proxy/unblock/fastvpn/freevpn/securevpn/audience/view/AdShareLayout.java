/*
 * Vertical panel inflated from the share layout; each tap on its share button passes the view's
 * context to AppHelper.shareApp.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.helper.AppHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

public class AdShareLayout extends LinearLayout {

    public AdShareLayout(Context context) {
        super(context, null, 0);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_content_share, this);
        findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.shareApp(getContext());
            }
        });
    }
}
