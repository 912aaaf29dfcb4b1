/*
 * Keeps final references to the views of the location screen, one field per constructor argument,
 * each set once and never changed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view.FixedWebView;

/**
 * Fixed references to the views of activity_location. The text views come in layout order: IP,
 * country name, region, country, city.
 */
public final class LocationBinding {
  public final RelativeLayout rootView;

  public final AppCompatImageView backButton;

  public final ImageView flagImage;

  /**
   * mapButton is typed as a plain View, so only View methods such as setOnClickListener reach it
   * without a cast.
   */
  public final View mapButton;

  public final NativeAdView adView;

  public final RelativeLayout mapMask;

  public final TextView ipText;

  public final TextView countryNameText;

  public final TextView regionText;

  public final TextView countryText;

  public final TextView cityText;

  public final FixedWebView webView;

  /**
   * Arguments are matched by position and five TextView parameters sit in a row, so passing two of
   * them swapped still compiles and puts each text in the other's view.
   */
  public LocationBinding(RelativeLayout rootView, AppCompatImageView backButton, ImageView flagImage,
      View mapButton, NativeAdView adView, RelativeLayout mapMask, TextView ipText,
      TextView countryNameText, TextView regionText, TextView countryText, TextView cityText,
      FixedWebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.flagImage = flagImage;
    this.mapButton = mapButton;
    this.adView = adView;
    this.mapMask = mapMask;
    this.ipText = ipText;
    this.countryNameText = countryNameText;
    this.regionText = regionText;
    this.countryText = countryText;
    this.cityText = cityText;
    this.webView = webView;
  }
}
