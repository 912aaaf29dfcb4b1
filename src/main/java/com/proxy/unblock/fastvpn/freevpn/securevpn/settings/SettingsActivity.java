/*
 * Builds the settings screen. Its thirteen required views are looked up in a fixed order, and the
 * throw at the end names the first one that is absent. Once all are found, they are wrapped in a
 * SettingsLayoutBinding that becomes the content view. The two switches start from saved values,
 * namely the muted-video-ads preference and whether the server manager's connect mode is AUTO, and
 * get shared singleton listeners. Each row gets a click listener that is given this activity. The
 * public fields hold state that DebugTapListener is handed through this activity.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;

import app.common.Preferences;
import app.server.ServerManager;
import app.databinding.SettingsLayoutBinding;
import app.settings.listeners.DebugTapListener;
import app.settings.listeners.FeedbackEmailListener;
import app.settings.listeners.MuteVideoAdsListener;
import app.settings.listeners.OpenAboutListener;
import app.settings.listeners.OpenFaqListener;
import app.settings.listeners.OpenProxyListener;
import app.settings.listeners.PrivacyPolicyListener;
import app.settings.listeners.SettingsCloseListener;
import app.settings.listeners.ShareAppListener;
import app.settings.listeners.SmartProtocolListener;

public class SettingsActivity extends BaseActivity {
    /**
     * The debug row's last three tap times and its tap count, kept for DebugTapListener.
     */
    public long[] timestamps = new long[3];
    public int pendingCount;
    /**
     * Holds the root and the twelve looked-up views; it is assigned only after every lookup
     * succeeds, so it stays null if onCreate throws.
     */
    public SettingsLayoutBinding binding;
    public static final int INITIAL_STATE = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Reset before super.onCreate so the base class always starts from false on a fresh
        // creation.
        hasSavedState = false;
        super.onCreate(savedInstanceState);
        final View inflate = getLayoutInflater().inflate(R.layout.settings_layout, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.about_item;
        final LinearLayout aboutItem = (LinearLayout)inflate.findViewById(R.id.about_item);
        if (aboutItem != null) {
            missingId = R.id.close;
            final AppCompatImageView close = (AppCompatImageView)inflate.findViewById(R.id.close);
            if (close != null) {
                missingId = R.id.faq_item;
                final LinearLayout faqItem = (LinearLayout)inflate.findViewById(R.id.faq_item);
                if (faqItem != null) {
                    missingId = R.id.feedback_item;
                    final LinearLayout feedbackItem = (LinearLayout)inflate.findViewById(R.id.feedback_item);
                    if (feedbackItem != null) {
                        missingId = R.id.debug_item;
                        final LinearLayout debugItem = (LinearLayout)inflate.findViewById(R.id.debug_item);
                        if (debugItem != null) {
                            missingId = R.id.privacy_item;
                            final LinearLayout privacyItem = (LinearLayout)inflate.findViewById(R.id.privacy_item);
                            if (privacyItem != null) {
                                missingId = R.id.proxy_item;
                                final LinearLayout proxyItem = (LinearLayout)inflate.findViewById(R.id.proxy_item);
                                if (proxyItem != null) {
                                    missingId = R.id.share_item;
                                    final LinearLayout shareItem = (LinearLayout)inflate.findViewById(R.id.share_item);
                                    if (shareItem != null) {
                                        missingId = R.id.mute_switch;
                                        final SwitchCompat muteSwitch = (SwitchCompat)inflate.findViewById(R.id.mute_switch);
                                        if (muteSwitch != null) {
                                            missingId = R.id.smart_proto_switch;
                                            // The smart protocol switch is required to exist; it
                                            // shows the saved connect mode and sets it when
                                            // toggled.
                                            final SwitchCompat smartProtoSwitch = (SwitchCompat)inflate.findViewById(R.id.smart_proto_switch);
                                            if (smartProtoSwitch != null) {
                                                missingId = R.id.title_bar;
                                                final RelativeLayout titleBar = (RelativeLayout)inflate.findViewById(R.id.title_bar);
                                                if (titleBar != null) {
                                                    missingId = R.id.tips_title;
                                                    final AppCompatTextView tipsTitle = (AppCompatTextView)inflate.findViewById(R.id.tips_title);
                                                    if (tipsTitle != null) {
                                                        // The layout's root view must be a LinearLayout; any
                                                        // other root type fails this cast with a
                                                        // ClassCastException.
                                                        final LinearLayout root = (LinearLayout)inflate;
                                                        this.binding = new SettingsLayoutBinding(root, aboutItem, close, faqItem, feedbackItem, debugItem, privacyItem, proxyItem, shareItem, muteSwitch, smartProtoSwitch, titleBar, tipsTitle);
                                                        // The content view is set only after the binding
                                                        // exists, so every listener below can reach its view
                                                        // through the binding.
                                                        this.setContentView(root);
                                                        this.binding.close.setOnClickListener(new SettingsCloseListener(this));
                                                        // The saved value is set before the listener is
                                                        // attached, because setChecked notifies an attached
                                                        // OnCheckedChangeListener and would otherwise send
                                                        // the stored value straight back through
                                                        // MuteVideoAdsListener. The smart switch is checked
                                                        // only for a connect mode of exactly AUTO;
                                                        // TextUtils.equals leaves it unchecked when the mode
                                                        // is null.
                                                        this.binding.muteSwitch.setChecked(Preferences.isVideoAdsMuted());
                                                        this.binding.muteSwitch.setOnCheckedChangeListener(MuteVideoAdsListener.INSTANCE);
                                                        // Likewise the saved connect mode comes before
                                                        // the listener.
                                                        smartProtoSwitch.setChecked(TextUtils.equals("AUTO", ServerManager.getInstance().getConnectMode()));
                                                        smartProtoSwitch.setOnCheckedChangeListener(SmartProtocolListener.INSTANCE);
                                                        // Each row listener is built with this activity,
                                                        // while the two switches share static INSTANCE
                                                        // listeners. The debug row's listener is therefore
                                                        // the one that can reach timestamps and pendingCount
                                                        // through the activity.
                                                        this.binding.privacyItem.setOnClickListener(new PrivacyPolicyListener(this));
                                                        this.binding.aboutItem.setOnClickListener(new OpenAboutListener(this));
                                                        this.binding.debugItem.setOnClickListener(new DebugTapListener(this));
                                                        this.binding.faqItem.setOnClickListener(new OpenFaqListener(this));
                                                        this.binding.feedbackItem.setOnClickListener(new FeedbackEmailListener(this));
                                                        this.binding.proxyItem.setOnClickListener(new OpenProxyListener(this));
                                                        this.binding.shareItem.setOnClickListener(new ShareAppListener(this));
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; missingId is the id of that view.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
