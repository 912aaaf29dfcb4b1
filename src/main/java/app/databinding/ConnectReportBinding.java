/*
 * Holds final references to the views of one report layout, each set once in the constructor, so
 * callers read widgets through fields. The class adds no behavior; it neither inflates nor changes
 * any view.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.rate.RateStarView;

public final class ConnectReportBinding {
  public final RelativeLayout rootView;

  public final AppCompatImageView closeButton;

  public final AppCompatImageView reportHeader;

  public final AppCompatImageView shareButton;

  public final LinearLayout disconnectedPanel;

  public final AppCompatImageView flagImage;

  public final AppCompatImageView reportFlagImage;

  public final LinearLayout connectedPanel;


  public final AppCompatTextView locateButton;

  /**
   * serverText and reportServerText are separate views, so text set on one does not appear in the
   * other.
   */
  public final AppCompatTextView serverText;

  public final AppCompatTextView reportServerText;

  public final AppCompatTextView durationText;

  /**
   * Arguments fill by position, and many share a type: five AppCompatImageView, four
   * AppCompatTextView and two LinearLayout parameters. Swapping two of the same type still
   * compiles but binds the wrong view to a field. Nothing is checked for null, so a null argument
   * is stored as is.
   */
  public ConnectReportBinding(RelativeLayout rootView, AppCompatImageView closeButton,
      AppCompatImageView reportHeader, AppCompatImageView shareButton, LinearLayout disconnectedPanel,
      AppCompatImageView flagImage, AppCompatImageView reportFlagImage, NativeAdView adView,
      RateStarView rateStars, NestedScrollView scrollView, LinearLayout connectedPanel,
      RelativeLayout titleLayout, AppCompatTextView locateButton, AppCompatTextView serverText,
      AppCompatTextView reportServerText, AppCompatTextView durationText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.reportHeader = reportHeader;
    this.shareButton = shareButton;
    this.disconnectedPanel = disconnectedPanel;
    this.flagImage = flagImage;
    this.reportFlagImage = reportFlagImage;
    this.connectedPanel = connectedPanel;
    this.locateButton = locateButton;
    this.serverText = serverText;
    this.reportServerText = reportServerText;
    this.durationText = durationText;
  }
}
