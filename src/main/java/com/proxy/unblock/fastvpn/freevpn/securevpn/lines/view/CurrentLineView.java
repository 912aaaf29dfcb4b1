/*
 * Shows the flag and name of the server that ServerManager reports as current. It inflates its
 * layout and fills it once while being constructed, and refresh redraws it from the manager's
 * state whenever called. The flag falls back to default_flag when the server is a fast server
 * while the manager is disabled, or when the flag lookup throws. The name switches between
 * getDisplayName and countryName on the same disabled check.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.lines.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import app.region.CountryFlags;
import app.server.ServerManager;
import app.vpn.model.VpnServer;

public class CurrentLineView extends FrameLayout {
    public ImageView flagView;
    public TextView nameView;

    public CurrentLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_current_line_view, this);

        this.flagView = findViewById(R.id.flagView);
        this.nameView = findViewById(R.id.serverNameView);

        refresh();
    }

    public void refresh() {
        VpnServer server = ServerManager.getInstance().getCurrentServer();
        // With no current server, the views keep whatever they showed before, which on the first
        // fill means the layout's own defaults.
        if (server == null) {
            return;
        }

        ImageView imageView = flagView;
        boolean disabled = ServerManager.getInstance().isDisabled();
        boolean fastServer = server.fastServer;
        if (fastServer && disabled) {
            imageView.setImageResource(R.drawable.default_flag);
        } else {
            int flagResId;
            try {
                flagResId = CountryFlags.getFlagResId(server.countryCode);
                imageView.setImageResource(flagResId);
            } catch (Exception e) {
                e.printStackTrace();
                imageView.setImageResource(R.drawable.default_flag);
            }
        }

        if (ServerManager.getInstance().isDisabled()) {
            nameView.setText(server.getDisplayName());
        } else {
            nameView.setText(server.countryName);
        }
    }
}
