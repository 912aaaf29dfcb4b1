/*
 * Vertical panel that shows the device's last cached public IP and a button that opens one of two
 * DNS leak test pages through an ACTION_VIEW intent, picked at random on each tap.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import app.common.Preferences;
import app.common.ip.IpApiInfo;
import app.common.ip.IpInfo;

import java.util.Random;

public class AdDnsLayout extends LinearLayout {

    public String leakCheckUrl = "https://dnsleak.com/";
    public String leakTestUrl = "https://dnsleaktest.com/";

    public AdDnsLayout(Context context) {
        super(context, null, 0);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_content_dns, this);

        View tvIPTitle = findViewById(R.id.tvIPTitle);
        TextView tvCurrentIP = findViewById(R.id.tvCurrentIP);
        // The IpInfo address wins; the IpApiInfo one is used only when the first is missing or
        // empty, and with neither, the IP text and its title are hidden.
        IpInfo cachedIpInfo = Preferences.getCachedIpInfo();
        IpApiInfo cachedIpApiInfo = Preferences.getCachedIpApiInfo();
        String ip = null;
        if (cachedIpInfo != null) {
            ip = cachedIpInfo.ip;
        }
        if (TextUtils.isEmpty(ip) && cachedIpApiInfo != null) {
            ip = cachedIpApiInfo.ip;
        }
        if (TextUtils.isEmpty(ip)) {
            tvCurrentIP.setVisibility(GONE);
            tvIPTitle.setVisibility(GONE);
        } else {
            tvCurrentIP.setText(ip);
        }

        findViewById(R.id.btnStart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = leakCheckUrl;
                    // nextInt can be negative, so the remainder is -1, 0 or 1 and only 0 picks
                    // leakTestUrl: 6 gives 0, while -3 gives -1 and 7 gives 1, both keeping
                    // leakCheckUrl.
                    if (new Random().nextInt() % 2 == 0) {
                        url = leakTestUrl;
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    // Any exception, such as no app being able to view the URL, is caught and
                    // printed, so the tap just does nothing.
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
