/*
 * Holds final references to the views of a progress layout, each set once by the constructor, so
 * callers reach the bar, the images and the message text through fields rather than lookups.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ProgressLayoutBinding {
  public final RelativeLayout rootView;

  public final AppCompatImageView iconView;

  public final AppCompatImageView arrowView;

  public final FrameLayout frame;

  public final ProgressBar progressBar;

  public final RelativeLayout contentLayout;

  public final AppCompatTextView messageText;

  /**
   * iconView and arrowView are both AppCompatImageView, and the RelativeLayout arguments share a
   * type too, so swapping either pair still compiles but fills the wrong field.
   */
  public ProgressLayoutBinding(RelativeLayout rootView, AppCompatImageView iconView,
      AppCompatImageView arrowView, FrameLayout frame, RelativeLayout emptyLayout,
      ProgressBar progressBar, RelativeLayout contentLayout, AppCompatTextView messageText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.arrowView = arrowView;
    this.frame = frame;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
  }
}
