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

/**
 * Settings menu whose rows open the about, FAQ, privacy, proxy, share and feedback screens, plus
 * the mute and smart protocol switches.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Not used in this class; kept as public state on the activity.
     */
    public long[] timestamps = new long[3];
    public int pendingCount;
    public SettingsLayoutBinding binding;
    public static final int INITIAL_STATE = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        hasSavedState = false;
        super.onCreate(savedInstanceState);
        final View inflate = getLayoutInflater().inflate(R.layout.settings_layout, null, false);
        // id of the view being looked up, reported if it is missing
        int n = R.id.about_item;
        final LinearLayout linearLayout = (LinearLayout)inflate.findViewById(R.id.about_item);
        if (linearLayout != null) {
            // Each lookup is nested inside the previous null check; the order matches the argument
            // order of the SettingsLayoutBinding constructor.
            n = R.id.close;
            final AppCompatImageView appCompatImageView = (AppCompatImageView)inflate.findViewById(R.id.close);
            if (appCompatImageView != null) {
                n = R.id.faq_item;
                final LinearLayout linearLayout2 = (LinearLayout)inflate.findViewById(R.id.faq_item);
                if (linearLayout2 != null) {
                    n = R.id.feedback_item;
                    final LinearLayout linearLayout3 = (LinearLayout)inflate.findViewById(R.id.feedback_item);
                    if (linearLayout3 != null) {
                        n = R.id.debug_item;
                        final LinearLayout linearLayout4 = (LinearLayout)inflate.findViewById(R.id.debug_item);
                        if (linearLayout4 != null) {
                            n = R.id.privacy_item;
                            final LinearLayout linearLayout5 = (LinearLayout)inflate.findViewById(R.id.privacy_item);
                            if (linearLayout5 != null) {
                                n = R.id.proxy_item;
                                final LinearLayout linearLayout6 = (LinearLayout)inflate.findViewById(R.id.proxy_item);
                                if (linearLayout6 != null) {
                                    n = R.id.share_item;
                                    final LinearLayout linearLayout7 = (LinearLayout)inflate.findViewById(R.id.share_item);
                                    if (linearLayout7 != null) {
                                        n = R.id.mute_switch;
                                        final SwitchCompat switchCompat = (SwitchCompat)inflate.findViewById(R.id.mute_switch);
                                        if (switchCompat != null) {
                                            n = R.id.smart_proto_switch;
                                            // The smart protocol switch is required to exist; it
                                            // shows and sets the saved connect mode.
                                            final SwitchCompat switchCompat2 = (SwitchCompat)inflate.findViewById(R.id.smart_proto_switch);
                                            if (switchCompat2 != null) {
                                                n = R.id.title_bar;
                                                final RelativeLayout relativeLayout = (RelativeLayout)inflate.findViewById(R.id.title_bar);
                                                if (relativeLayout != null) {
                                                    n = R.id.tips_title;
                                                    final AppCompatTextView appCompatTextView = (AppCompatTextView)inflate.findViewById(R.id.tips_title);
                                                    if (appCompatTextView != null) {
                                                        // The layout root must be a LinearLayout, or this
                                                        // cast throws.
                                                        final LinearLayout root = (LinearLayout)inflate;
                                                        // The binding is built only after every view is
                                                        // found, so its fields are never null.
                                                        this.binding = new SettingsLayoutBinding(root, linearLayout, appCompatImageView, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, switchCompat, switchCompat2, relativeLayout, appCompatTextView);
                                                        // Set before any listeners are attached, so every
                                                        // listener works on views that are already on
                                                        // screen.
                                                        this.setContentView(root);
                                                        this.binding.close.setOnClickListener(new SettingsCloseListener(this));
                                                        // The saved state is applied before the listener is
                                                        // attached, so this initial setChecked does not
                                                        // reach MuteVideoAdsListener and write the
                                                        // preference back.
                                                        this.binding.muteSwitch.setChecked(Preferences.isVideoAdsMuted());
                                                        // A shared singleton listener; it is not given this
                                                        // activity.
                                                        this.binding.muteSwitch.setOnCheckedChangeListener(MuteVideoAdsListener.INSTANCE);
                                                        // Likewise the saved connect mode comes before
                                                        // the listener.
                                                        switchCompat2.setChecked(TextUtils.equals("AUTO", ServerManager.getInstance().getConnectMode()));
                                                        switchCompat2.setOnCheckedChangeListener(SmartProtocolListener.INSTANCE);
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
        // Reached only when a required view is absent; n is the id of that view.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(n)));
    }
}
