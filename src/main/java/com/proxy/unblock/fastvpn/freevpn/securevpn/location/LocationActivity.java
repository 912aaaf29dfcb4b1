/*
 * Shows where an IP address sits: either the server address passed as key_server_ip or, when that
 * extra is null or empty, the device's own address. onCreate checks and binds the layout, loads a
 * blank map into a WebView and opens a non-cancelable loading dialog. It then queues two
 * independent GET lookups, one to ipinfo.io and one to ip-api.com, each with success and error
 * listeners built around this activity. loadMap turns the gathered fields into a centered map and
 * the detail texts. onLookupFailed ends the loading once both lookups have failed.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.nativeads.small.NativeAdView;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view.FixedWebView;
import app.common.dialog.LoadingDialog;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import app.region.CountryFlags;
import app.query.RequestQueueHolder;
import app.helper.AppHelper;
import app.databinding.LocationBinding;
import com.proxy.unblock.fastvpn.freevpn.securevpn.geo.ExitClickListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.geo.IpApiErrorListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.geo.IpApiSuccessListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.geo.IpInfoErrorListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.geo.IpInfoSuccessListener;
import com.proxy.unblock.fastvpn.freevpn.securevpn.geo.OpenMapsClickListener;

import com.android.volley.toolbox.StringRequest;

import java.util.Locale;
import com.orhanobut.logger.Logger;
import android.app.Activity;

public class LocationActivity extends BaseActivity {
    /**
     * Assigned only after every required view has been found; if onCreate throws for a missing
     * view, it stays null.
     */
    public LocationBinding binding;

    /**
     * Null when the screen is opened through start, which puts no key_server_ip extra; a null or
     * empty value selects the self-lookup URLs in onCreate.
     */
    public String serverIp;
    /**
     * countryCode, city, region, country and coordinates are never assigned inside this class;
     * loadMap only reads them.
     */
    public String countryCode;
    public String city;
    public String region;
    public String country;
    public String coordinates;
    public boolean showCloseAd;

    /**
     * Set at the start of loadMap and never set back to false anywhere in this class.
     */
    public boolean mapLoaded;
    /**
     * Counts calls to onLookupFailed; starts at zero and is never reset here.
     */
    public int failedLookups;

    /**
     * Opens this screen for the device's own address, handing on the caller's close-ad flag.
     */
    public static void start(Activity activity) {
        boolean showCloseAd = activity.getIntent().getBooleanExtra("key_extra_show_close_ad", false);
        activity.startActivity(new Intent(activity, LocationActivity.class).putExtra("key_extra_show_close_ad", showCloseAd));
    }

    /**
     * Both lookups failing ends the loading and says so.
     */
    public final void onLookupFailed() {
        // The pre-increment compares the new count: the first failure gives 1 and does nothing,
        // and the second gives 2 and fires. A third would give 3 and stay silent, so the toast
        // appears at most once per activity instance.
        if (++failedLookups == 2) {
            hideLoading();
            AppHelper.showToast(this, R.string.location_lookup_failed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        fitSystemWindows = false;

        super.onCreate(savedInstanceState);


        // Each required child view is checked in turn. The first missing one sets missingId, and
        // the method ends in a NullPointerException naming that resource, so the binding is built
        // only when every view exists.
        View root = getLayoutInflater().inflate(R.layout.activity_location, null, false);
        // Starts at backBtn because a missing back button has no else branch below; every other
        // missing view overwrites this value on its way out.
        int missingId = R.id.backBtn;
        AppCompatImageView backButton = root.findViewById(R.id.backBtn);
        if (backButton != null) {
            ImageView flagImage = root.findViewById(R.id.countryFlag);
            if (flagImage != null) {
                View mapButton = root.findViewById(R.id.mapBtn);
                if (mapButton != null) {
                    NativeAdView adView = root.findViewById(R.id.adContainer);
                    if (adView != null) {
                        RelativeLayout mapMask = root.findViewById(R.id.mapMask);
                        if (mapMask != null) {
                            TextView ipText = root.findViewById(R.id.serverIpText);
                            if (ipText != null) {
                                TextView locationText = root.findViewById(R.id.serverLocationText);
                                if (locationText != null) {
                                    TextView regionText = root.findViewById(R.id.serverRegionText);
                                    if (regionText != null) {
                                        TextView countryText = root.findViewById(R.id.serverCountryText);
                                        if (countryText != null) {
                                            TextView latLonText = root.findViewById(R.id.serverLatLon);
                                            if (latLonText != null) {
                                                FixedWebView webView = root.findViewById(R.id.webView);
                                                if (webView != null) {
                                                    // root is cast to RelativeLayout, so the top view of
                                                    // activity_location must be one, or the cast throws
                                                    // before anything is bound.
                                                    this.binding = new LocationBinding((RelativeLayout) root, backButton, flagImage, mapButton, adView, mapMask, ipText, locationText, regionText, countryText, latLonText, webView);
                                                    setContentView(root);
                                                    this.serverIp = getIntent().getStringExtra("key_server_ip");
                                                    this.showCloseAd = getIntent().getBooleanExtra("key_extra_show_close_ad", false);

                                                    binding.backButton.setOnClickListener(new ExitClickListener(this));

                                                    binding.mapButton.setOnClickListener(new OpenMapsClickListener(this));

                                                    // Hide the map button when Google Maps cannot be launched
                                                    boolean enableMapsClick;
                                                    // The map button stays visible only when
                                                    // AppInfo.isBlank returns false for the maps package
                                                    // and the package manager also returns a launch
                                                    // intent for it.
                                                    if (!AppInfo.isBlank("com.google.android.apps.maps")) {
                                                        Intent launchIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps");
                                                        enableMapsClick = launchIntent != null;
                                                    } else {
                                                        enableMapsClick = false;
                                                    }
                                                    if (!enableMapsClick) {
                                                        binding.mapButton.setVisibility(View.GONE);
                                                    }

                                                    // 启用 JavaScript
                                                    binding.webView.getSettings().setJavaScriptEnabled(true);
                                                    // The override defers to the default, which returns
                                                    // false. A WebViewClient that returns false keeps
                                                    // every link the map page follows inside this
                                                    // WebView instead of handing it to a browser.
                                                    binding.webView.setWebViewClient(new WebViewClient() {
                                                        @Override
                                                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                                            return super.shouldOverrideUrlLoading(view, request);
                                                        }
                                                    });

                                                    // Passes progress straight to the default handler;
                                                    // nothing here tracks how far the page has loaded.
                                                    binding.webView.setWebChromeClient(new WebChromeClient() {
                                                        @Override
                                                        public void onProgressChanged(WebView view, int newProgress) {
                                                            super.onProgressChanged(view, newProgress);
                                                        }
                                                    });

                                                    // The first load is an uncentered map that shows
                                                    // while the lookups run; loadMap later replaces it
                                                    // with a zoom-12 view.
                                                    String newGoogleMapUrl = "https://www.google.com/maps/@?api=1&map_action=map";
                                                    binding.webView.loadUrl(newGoogleMapUrl);

                                                    String url;
                                                    if (!TextUtils.isEmpty(serverIp)) {
                                                        url = String.format(Locale.ENGLISH, "http://ipinfo.io/%s/json", serverIp);
                                                    } else {
                                                        url = "https://ipinfo.io/json";
                                                    }

                                                    // loadingDialog is not declared in this class, so it
                                                    // comes from BaseActivity. Because it is made
                                                    // non-cancelable, the user cannot dismiss it while
                                                    // the lookups run.
                                                    String message = getString(R.string.loading);
                                                    (loadingDialog = new LoadingDialog(this, R.style.DarkDialog)).setMessage(message);
                                                    loadingDialog.setCancelable(false);
                                                    loadingDialog.show();

                                                    // Method 0 is Volley's GET. The body arrives as a
                                                    // string in IpInfoSuccessListener, or the failure
                                                    // arrives in IpInfoErrorListener, and both hold this
                                                    // activity.
                                                    StringRequest request = new StringRequest(0, url, new IpInfoSuccessListener(this), new IpInfoErrorListener(this));
                                                    RequestQueueHolder.getInstance(this).createQueue().add(request);

                                                    if (!TextUtils.isEmpty(serverIp)) {
                                                        url = String.format(Locale.ENGLISH, "http://ip-api.com/json/%s", serverIp);
                                                    } else {
                                                        url = "http://ip-api.com/json";
                                                    }
                                                    StringRequest ipApiRequest = new StringRequest(0, url, new IpApiSuccessListener(this), new IpApiErrorListener(this));
                                                    RequestQueueHolder.getInstance(this).createQueue().add(ipApiRequest);
                                                    // Returning here is the only way past the throw at
                                                    // the end of the method.
                                                    return;
                                                }
                                                missingId = R.id.webView;
                                            } else {
                                                missingId = R.id.serverLatLon;
                                            }
                                        } else {
                                            missingId = R.id.serverCountryText;
                                        }
                                    } else {
                                        missingId = R.id.serverRegionText;
                                    }
                                } else {
                                    missingId = R.id.serverLocationText;
                                }
                            } else {
                                missingId = R.id.serverIpText;
                            }
                        } else {
                            missingId = R.id.mapMask;
                        }
                    } else {
                        missingId = R.id.adContainer;
                    }
                } else {
                    missingId = R.id.mapBtn;
                }
            } else {
                missingId = R.id.countryFlag;
            }
        }
        // getResourceName gives the full package:type/name form, so the exception message names
        // the exact view that is absent.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Sets mapLoaded first, then recenters the map and fills the detail views from fields that
     * must already be assigned. coordinates is inserted as is, e.g. "48.85,2.35" gives
     * "...&center=48.85,2.35&zoom=12". Without coordinates, the map opens at zoom 12 with no
     * center.
     */
    public final void loadMap() {
        mapLoaded = true;
        String url;
        if (!TextUtils.isEmpty(coordinates)) {
            url = String.format(Locale.ENGLISH, "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12", coordinates);
        } else {
            url = "https://www.google.com/maps/@?api=1&map_action=map&zoom=12";
        }

        Logger.d("url = " + url);
        binding.webView.loadUrl(url);
        // A null serverIp is shown as empty text, which is the case for the device's own lookup
        // unless something assigns the field first.
        binding.ipText.setText(serverIp);

        // getFlagResId sits outside the try, so only a failing bitmap conversion falls back to
        // default_flag; an exception from the flag lookup itself leaves loadMap before any text is
        // set.
        int resId = CountryFlags.getFlagResId(countryCode);
        Bitmap bitmap;
        try {
            bitmap = AppHelper.resourceToBitmap(resId);
        } catch (Exception ex) {
            ex.printStackTrace();
            bitmap = AppHelper.resourceToBitmap(R.drawable.default_flag);
        }

        // If this yields null for countryCode, setText then leaves the view empty.
        String countryName = CountryFlags.countryNames.get(countryCode);
        binding.flagImage.setImageBitmap(bitmap);
        binding.countryNameText.setText(countryName);
        binding.cityText.setText(city);
        binding.regionText.setText(region);
        binding.countryText.setText(country);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
     * context. The intent hands ipinfo.io to whichever app handles web links, and startActivity
     * throws ActivityNotFoundException when no app does.
     */
    public static void openIpInfo(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://ipinfo.io"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
