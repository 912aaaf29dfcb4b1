package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.rate.RateStarView;

/**
 * Holds the views of one inflated layout, with rootView as its top view. Every field is final and
 * set once here.
 */
public final class MainLayoutBinding {
  public final RelativeLayout rootView;

  public final AppCompatImageView iconFirst;

  public final AppCompatImageView iconSecond;

  public final AppCompatImageView iconThird;

  public final LinearLayout rowFirst;

  public final AppCompatImageView iconFourth;

  public final AppCompatImageView iconFifth;

  public final LinearLayout rowSecond;

  public final AppCompatTextView textFirst;

  public final AppCompatTextView textSecond;

  public final AppCompatTextView textThird;

  public final AppCompatTextView textFourth;

  /**
   * Arguments fill by position and many share a type, so swapping two image views still compiles
   * but binds the wrong view.
   */
  public MainLayoutBinding(RelativeLayout rootView, AppCompatImageView iconFirst,
      AppCompatImageView iconSecond, AppCompatImageView iconThird, LinearLayout rowFirst,
      AppCompatImageView iconFourth, AppCompatImageView iconFifth, NativeAdView adBox,
      RateStarView rateBox, NestedScrollView scrollView, LinearLayout rowSecond,
      RelativeLayout titleLayout, AppCompatTextView textFirst, AppCompatTextView textSecond,
      AppCompatTextView textThird, AppCompatTextView textFourth) {
    this.rootView = rootView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.rowFirst = rowFirst;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.rowSecond = rowSecond;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
  }
}
