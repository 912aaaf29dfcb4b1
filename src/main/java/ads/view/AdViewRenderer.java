/*
 * Inflates AdMob native ad layouts into a container and binds the ad's assets to them.
 * renderAdWithListener is the entry point: it drops the ad from AdCacheManager's cache, then picks
 * a path by place ID, config adType and size. It returns true only when an AdmobNative took one of
 * those paths. renderFullAd handles full-screen styles and wires their close or skip controls.
 * bindAdViews fills headline, body, call to action, icon or advertiser text, colors them by theme,
 * and then hands the NativeAd to the view.
 */
package ads.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.internal.s0.AdHelper;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.ads.cache.AdCacheManager;
import ads.config.AdConfig;
import ads.listener.AdClickListener;
import app.ads.model.Ad;
import app.ads.model.AdmobNative;
import app.ads.model.NullAd;
import app.common.util.AppContext;
import androidx.core.content.ContextCompat;

public class AdViewRenderer {

    /**
     * Only clears the container when the ad has no NativeAd. Styles 1, 2, 3 and 5 pick their own
     * layouts and any other style uses the normal one. Example: style 4 gets the normal layout and
     * the plain close listener in the wiring below.
     */
    public static void renderFullAd(AdmobNative ad, int systemTheme, ViewGroup container, AdClickListener clickListener) throws Exception {
        container.removeAllViews();
        NativeAd nativeAd = ad.nativeAd;
        if (nativeAd != null) {
            // The config is used only by styles 1 and 3, which pass it to AdHelper.
            AdConfig adConfig = AdCacheManager.getInstance().findPlaceConfig(ad.placeId);
            int resId = R.layout.ad_admob_adv_unified_full_layout_normal;
            if (ad.style == 1) {
                resId = R.layout.ad_admob_adv_unified_full_layout_skip_new;
            } else if (ad.style == 2) {
                resId = R.layout.ad_admob_adv_unified_full_layout_lucky;
            } else if (ad.style == 3) {
                resId = R.layout.ad_admob_adv_unified_full_layout_hi;
            } else if (ad.style == 5) {
                resId = R.layout.ad_admob_adv_unified_full_layout_close;
            }

            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            // attachToRoot is false, so the container only supplies layout params and the view is
            // added after it is fully bound.
            NativeAdView adView = (NativeAdView) inflater.inflate(resId, container, false);

            bindAdViews(nativeAd, adView, systemTheme, ad.style);

            // Styles 1 and 3 hand close handling to AdHelper with the place config. Style 2 and
            // all other styles set clickListener on ad_native_close, and a layout without that
            // view throws a NullPointerException that is caught and printed.
            if (ad.style == 1) {
                AdHelper.bindSkipStyle(adConfig, adView, clickListener);
            } else if (ad.style == 2) {
                try {
                    adView.findViewById(R.id.ad_native_close).setOnClickListener(clickListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (ad.style == 3) {
                AdHelper.bindCloseStyle(adConfig, adView, clickListener);
            } else {
                try {
                    adView.findViewById(R.id.ad_native_close).setOnClickListener(clickListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Called after binding and close wiring, as the last step before the view is attached.
            AdHelper.finishAdView(adView, nativeAd, true);

            // The container is cleared again right before adding, so only this ad view remains in
            // it.
            container.removeAllViews();
            container.addView(adView);
        }
    }

    /**
     * The same as renderAdWithListener with a null listener, so full layouts get null on their
     * close views.
     */
    public static boolean renderAd(Ad ad, ViewGroup container, int systemTheme) throws Exception {
        return renderAdWithListener(ad, container, systemTheme, null);
    }

    public static boolean renderAdWithListener(Ad ad, ViewGroup container, int systemTheme, AdClickListener clickListener) throws Exception {
        // The ad leaves the cache before any check, so it is dropped even when nothing is shown
        // and false is returned.
        AdCacheManager.getInstance().removeCachedAd(ad);
        container.removeAllViews();
        // The container is emptied and shown on every path, including the ones that return false.
        container.setVisibility(View.VISIBLE);

        if (ad instanceof AdmobNative) {
            // These two places use inline layouts: style 11 gets the big CTA layout, 12 the small
            // one, and any other style the big one. This returns true even when nativeAd is null
            // and nothing was added.
            if (TextUtils.equals(ad.placeId, "vpn_shouye2") || TextUtils.equals(ad.placeId, "vpn_close")) {
                AdmobNative admobNative = (AdmobNative) ad;
                container.removeAllViews();
                NativeAd nativeAd = admobNative.nativeAd;
                if (nativeAd != null) {
                    int resId = R.layout.ad_admob_adv_unified_big_layout;
                    if (admobNative.style == 11)
                        resId = R.layout.ad_admob_adv_unified_big_cta_layout;
                    else if (admobNative.style == 12)
                        resId = R.layout.ad_admob_adv_unified_small_layout;

                    LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
                    NativeAdView adView = (NativeAdView) inflater.inflate(resId, container, false);

                    bindAdViews(nativeAd, adView, systemTheme, admobNative.style);

                    // Style 12 layouts skip the media view in bindAdViews and are also left out of
                    // this AdHelper.finishAdView call.
                    if (admobNative.style != 12) {
                        AdHelper.finishAdView(adView, nativeAd, false);
                    }

                    container.removeAllViews();
                    container.addView(adView);
                }
                return true;
            } else if (TextUtils.equals(ad.placeId, "vpn_qidong") || TextUtils.equals(ad.placeId, "vpn_conn") || TextUtils.equals(ad.placeId, "vpn_msg")) {
                renderFullAd((AdmobNative) ad, systemTheme, container, clickListener);
                return true;
            } else {
                // Other places follow the unit config: adType "full" goes full screen, otherwise
                // size "big" gets the big CTA layout. Any other combination falls through to
                // return false with an empty container.
                if (TextUtils.equals(ad.config.adType, "full")) {
                    renderFullAd((AdmobNative) ad, systemTheme, container, clickListener);
                    return true;
                } else if (TextUtils.equals(ad.config.size, "big")) {
                    AdmobNative admobNative = (AdmobNative) ad;
                    container.removeAllViews();
                    NativeAd nativeAd = admobNative.nativeAd;
                    if (nativeAd != null) {
                        // The layout is fixed here. The style only reaches bindAdViews, where
                        // style 12 skips the media view.
                        int resId = R.layout.ad_admob_adv_unified_big_cta_layout;
                        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
                        NativeAdView adView = (NativeAdView) inflater.inflate(resId, container, false);

                        bindAdViews(nativeAd, adView, systemTheme, admobNative.style);

                        AdHelper.finishAdView(adView, nativeAd, false);

                        container.removeAllViews();
                        container.addView(adView);
                    }
                    return true;
                }
            }
        } else if (ad instanceof NullAd) {
            // Rendering this ad type always ends in a NullPointerException.
            if (TextUtils.equals(ad.placeId, "vpn_shouye2") || TextUtils.equals(ad.placeId, "vpn_close")) {
                container.removeAllViews();
                throw null;
            } else {
                container.removeAllViews();
                throw null;
            }
        }
        // Reached for any other Ad subtype and for AdmobNative configs that match no branch.
        return false;
    }

    /**
     * Expects the layout to hold the title, body, call-to-action and icon-text TextViews. The icon
     * ImageView may be absent, as its null checks allow. The MediaView must exist unless the style
     * is 12.
     */
    public static void bindAdViews(NativeAd nativeAd, NativeAdView adView, int systemTheme, int style) {
        // Setup the ad view:
        if (style != 12) {
            // Set the media view. Media content will be automatically populated in the media view once
            // adView.setNativeAd() is called.
            MediaView mediaView = adView.findViewById(R.id.ad_native_media_view);
            mediaView.setVisibility(View.VISIBLE);
            // Set the scale type used in the media view.
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            adView.setMediaView(mediaView);
        }

        // Set other av assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_native_title));
        adView.setBodyView(adView.findViewById(R.id.ad_native_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_native_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_native_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_native_icon_text));

        // Theme 0 uses the ad_color_* resources. Any other value picks the ad_dark_color_* set.
        if (systemTheme == 0) {
            ((TextView) adView.getHeadlineView()).setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.ad_color_title));
            ((TextView) adView.getBodyView()).setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.ad_color_subtitle));
            ((TextView) adView.getAdvertiserView()).setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.ad_color_title));
        } else {
            ((TextView) adView.getHeadlineView()).setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.ad_dark_color_title));
            ((TextView) adView.getBodyView()).setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.ad_dark_color_subtitle));
            ((TextView) adView.getAdvertiserView()).setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.ad_dark_color_title));
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        TextView advertiserView = ((TextView) adView.getAdvertiserView());
        ImageView adIconView = (ImageView) adView.getIconView();

        NativeAd.Image icon = nativeAd.getIcon();

        // Icon and advertiser text replace each other. With an icon the advertiser line is hidden;
        // without one the icon is hidden and the advertiser name is shown.
        if (icon != null) {
            if (adIconView != null) {
                adIconView.setVisibility(View.VISIBLE);
                adIconView.setImageDrawable(icon.getDrawable());
            }
            advertiserView.setVisibility(View.GONE);
        } else {
            if (adIconView != null) {
                adIconView.setVisibility(View.GONE);
            }

            advertiserView.setVisibility(View.VISIBLE);
            advertiserView.setText(nativeAd.getAdvertiser());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
