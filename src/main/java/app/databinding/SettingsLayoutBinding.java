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

  public final LinearLayout rowFirst;

  public final AppCompatImageView iconView;

  public final LinearLayout rowThird;

  public final LinearLayout rowFourth;

  public final LinearLayout rowFifth;

  public final LinearLayout rowSixth;

  public final LinearLayout rowSeventh;

  public final LinearLayout rowEighth;

  public final SwitchCompat switchView;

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
    this.rowFirst = rowFirst;
    this.iconView = iconView;
    this.rowThird = rowThird;
    this.rowFourth = rowFourth;
    this.rowFifth = rowFifth;
    this.rowSixth = rowSixth;
    this.rowSeventh = rowSeventh;
    this.rowEighth = rowEighth;
    this.switchView = switchView;
  }
}
