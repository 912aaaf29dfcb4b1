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
   * buttonThird is the fourth button argument, not the third. All four share a type, so a shift in
   * their order still compiles.
   */
  public HomeLayoutBinding(ConstraintLayout rootView, AppCompatImageButton buttonFirst,
      AppCompatImageButton buttonSecond, AppCompatImageButton otherButton,
      AppCompatImageButton buttonThird, FrameLayout frame, CurrentLineView currentRegionLayout,
      NativeAdView nativeAdView, RelativeLayout headerLayout, ConstraintLayout contentLayout,
      NestedScrollView scrollView, View divider, RelativeLayout progressLayout,
      AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView statusText,
      AppCompatTextView footerText) {
    this.rootView = rootView;
    this.settingsButton = buttonFirst;
    this.locationButton = buttonSecond;
    this.shareButton = otherButton;
    this.linesButton = buttonThird;
    this.frame = frame;
    this.currentLine = currentRegionLayout;
    this.adView = nativeAdView;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.connectedView = progressLayout;
    this.scrollView = scrollView;
    this.divider = divider;
    this.downloadSpeedText = titleText;
    this.downloadUnitText = subtitleText;
    this.uploadSpeedText = statusText;
    this.uploadUnitText = footerText;
  }
}
