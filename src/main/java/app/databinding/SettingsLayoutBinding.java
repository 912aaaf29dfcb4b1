/*
 * Holds final references to the views of a settings layout: the menu rows, a close image and a
 * mute switch. The constructor stores each one once and does no lookup, listener wiring or state
 * change, so the switch's checked state and each row's behavior come from whoever uses these
 * fields.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

public final class SettingsLayoutBinding {
  public final LinearLayout rootView;

  public final LinearLayout aboutItem;

  public final AppCompatImageView close;

  public final LinearLayout faqItem;

  public final LinearLayout feedbackItem;

  public final LinearLayout debugItem;

  public final LinearLayout privacyItem;

  public final LinearLayout proxyItem;

  public final LinearLayout shareItem;

  /**
   * Stored as given; no checked state is set or read here.
   */
  public final SwitchCompat muteSwitch;

  /**
   * The LinearLayout rows fill by position, so a slip in their order compiles silently. muteSwitch
   * is the first SwitchCompat argument.
   */
  public SettingsLayoutBinding(LinearLayout rootView, LinearLayout aboutItem,
      AppCompatImageView close, LinearLayout faqItem, LinearLayout feedbackItem,
      LinearLayout debugItem, LinearLayout privacyItem, LinearLayout proxyItem,
      LinearLayout shareItem, SwitchCompat muteSwitch, SwitchCompat smartProtoSwitch,
      RelativeLayout titleBar, AppCompatTextView tipsTitle) {
    // No argument is checked for null; a null row is stored and fails only when a caller touches
    // that field.
    this.rootView = rootView;
    this.aboutItem = aboutItem;
    this.close = close;
    this.faqItem = faqItem;
    this.feedbackItem = feedbackItem;
    this.debugItem = debugItem;
    this.privacyItem = privacyItem;
    this.proxyItem = proxyItem;
    this.shareItem = shareItem;
    this.muteSwitch = muteSwitch;
  }
}
