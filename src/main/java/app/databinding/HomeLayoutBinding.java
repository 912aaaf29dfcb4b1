/*
 * Bundles final references to the views of a home layout, including the app's own CurrentLineView
 * and NativeAdView types, so screen code reaches them through fields. Everything is assigned once
 * in the constructor and never changes afterwards; the class performs no lookups or view updates.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.lines.view.CurrentLineView;

public final class HomeLayoutBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageButton settingsButton;

  public final AppCompatImageButton locationButton;

  public final AppCompatImageButton shareButton;

  public final AppCompatImageButton linesButton;

  public final FrameLayout frame;

  /**
   * currentLine and adView are the only fields whose types come from the app rather than the
   * platform or AndroidX.
   */
  public final CurrentLineView currentLine;

  public final NativeAdView adView;

  public final RelativeLayout headerLayout;

  public final ConstraintLayout contentLayout;

  public final RelativeLayout connectedView;

  public final NestedScrollView scrollView;

  public final View divider;

  public final AppCompatTextView downloadSpeedText;

  public final AppCompatTextView downloadUnitText;

  public final AppCompatTextView uploadSpeedText;

  public final AppCompatTextView uploadUnitText;

  /**
   * linesButton is the fourth button argument, after shareButton. All four share a type, so a shift in
   * their order still compiles.
   */
  public HomeLayoutBinding(ConstraintLayout rootView, AppCompatImageButton settingsButton,
      AppCompatImageButton locationButton, AppCompatImageButton shareButton,
      AppCompatImageButton linesButton, FrameLayout frame, CurrentLineView currentLine,
      NativeAdView adView, RelativeLayout headerLayout, ConstraintLayout contentLayout,
      NestedScrollView scrollView, View divider, RelativeLayout connectedView,
      AppCompatTextView downloadSpeedText, AppCompatTextView downloadUnitText, AppCompatTextView uploadSpeedText,
      AppCompatTextView uploadUnitText) {
    // The parameter order differs from the field order: scrollView comes before connectedView in
    // the arguments, yet each value goes to its own field by name here, so only callers must match
    // the argument order. The two ConstraintLayout arguments (rootView, contentLayout), the
    // RelativeLayout pair (headerLayout, connectedView) and the four speed and unit text views
    // also still compile when swapped.
    this.rootView = rootView;
    this.settingsButton = settingsButton;
    this.locationButton = locationButton;
    this.shareButton = shareButton;
    this.linesButton = linesButton;
    this.frame = frame;
    this.currentLine = currentLine;
    this.adView = adView;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.connectedView = connectedView;
    this.scrollView = scrollView;
    this.divider = divider;
    this.downloadSpeedText = downloadSpeedText;
    this.downloadUnitText = downloadUnitText;
    this.uploadSpeedText = uploadSpeedText;
    this.uploadUnitText = uploadUnitText;
  }
}
