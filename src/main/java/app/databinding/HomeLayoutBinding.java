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

  public final AppCompatImageButton buttonFirst;

  public final AppCompatImageButton buttonSecond;

  public final AppCompatImageButton buttonThird;

  public final FrameLayout frame;

  public final CurrentLineView currentLineView;

  public final NativeAdView nativeAdView;

  public final RelativeLayout headerLayout;

  public final ConstraintLayout contentLayout;

  public final NestedScrollView scrollView;

  public final View divider;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView statusText;

  public final AppCompatTextView footerText;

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
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.frame = frame;
    // Stored under a different name from its parameter, currentRegionLayout.
    this.currentLineView = currentRegionLayout;
    this.nativeAdView = nativeAdView;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.footerText = footerText;
  }
}
