package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Fixed references to the settings rows and their switch.
 */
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

  public final SwitchCompat muteSwitch;

  /**
   * The LinearLayout rows fill by position, so a slip in their order compiles silently. switchView
   * is the first SwitchCompat argument.
   */
  public SettingsLayoutBinding(LinearLayout rootView, LinearLayout rowFirst,
      AppCompatImageView iconView, LinearLayout rowThird, LinearLayout rowFourth,
      LinearLayout rowFifth, LinearLayout rowSixth, LinearLayout rowSeventh,
      LinearLayout rowEighth, SwitchCompat switchView, SwitchCompat titleText,
      RelativeLayout progressLayout, AppCompatTextView titleSwitchText) {
    this.rootView = rootView;
    this.aboutItem = rowFirst;
    this.close = iconView;
    this.faqItem = rowThird;
    this.feedbackItem = rowFourth;
    this.debugItem = rowFifth;
    this.privacyItem = rowSixth;
    this.proxyItem = rowSeventh;
    this.shareItem = rowEighth;
    this.muteSwitch = switchView;
  }
}
