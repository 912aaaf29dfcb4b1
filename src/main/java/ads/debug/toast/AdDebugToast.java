/*
 * Builds a short debug toast that describes one ad: app name, place id, provider, placement id and
 * format, plus load times and an error message for some positions. The position argument picks
 * both the extra rows and the gravity. Construction only prepares the toast, so the caller still
 * has to call show() on it.
 */
package ads.debug.toast;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.model.Ad;
import app.ads.model.AdmobInterstitial;
import app.ads.model.AdmobNative;
import app.common.util.AppContext;
import app.common.util.AppInfo;
import app.common.util.TimeUtils;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

@SuppressLint("InflateParams")
public class AdDebugToast extends Toast {
    // position: 0 = top, 1 = center with load times, 2 = bottom with load times and error message
    public AdDebugToast(Ad ad, int position, String errorMsg) {
        // The shared application context is used, so callers need no Activity and can build this
        // toast from anywhere.
        super(AppContext.getContext());
        // The view is inflated with a null root because a toast has no parent view; the
        // InflateParams suppression on the class exists for this call.
        View container = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.ad_debug_toast_view, null);

        // app name
        TextView appName = container.findViewById(R.id.ad_debug_app_name);
        appName.setText(AppContext.getContext().getString(R.string.ad_debug_ad_app_name, AppInfo.getAppName()));

        // ad placeId
        TextView adPlaceId = container.findViewById(R.id.ad_debug_ad_place_id);
        adPlaceId.setText(AppContext.getContext().getString(R.string.ad_debug_ad_place_id, ad.placeId));

        // ad source
        TextView adSource = container.findViewById(R.id.ad_debug_ad_source);
        adSource.setText(AppContext.getContext().getString(R.string.ad_debug_ad_source, ad.config.provider));

        // ad placementId
        TextView adPlacementId = container.findViewById(R.id.ad_debug_ad_placement_id);
        // The placement id comes from the ad's config rather than from the ad itself, so it shows
        // whatever id the config hands out.
        String placementId = ad.config.getAdId();
        adPlacementId.setText(AppContext.getContext().getString(R.string.ad_debug_ad_placement_id, placementId));

        // ad format
        TextView adFormat = container.findViewById(R.id.ad_debug_ad_format);
        // Only these two subclasses get a named label; any other Ad subtype is shown as "Unknown
        // Format".
        if (ad instanceof AdmobInterstitial) {
            adFormat.setText(AppContext.getContext().getString(R.string.ad_debug_ad_format, "Admob Int"));
        } else if (ad instanceof AdmobNative) {
            adFormat.setText(AppContext.getContext().getString(R.string.ad_debug_ad_format, "Admob Advance"));
        } else {
            adFormat.setText(AppContext.getContext().getString(R.string.ad_debug_ad_format, "Unknown Format"));
        }

        // The timing rows are set visible only on this path. For example, position 1 or 2 shows
        // the request time, the result time and the value TimeUtils.elapsed derives from them,
        // while position 0 shows none of them.
        if (position == 2 || position == 1) {

            // start ad load time
            TextView adStartLoadTime = container.findViewById(R.id.ad_debug_ad_start_load_time);
            adStartLoadTime.setVisibility(View.VISIBLE);
            adStartLoadTime.setText(AppContext.getContext().getString(R.string.ad_debug_ad_start_load_time, TimeUtils.format(ad.requestTime)));

            // finish ad load time
            TextView adFinishLoadTime = container.findViewById(R.id.ad_debug_ad_finish_load_time);
            adFinishLoadTime.setVisibility(View.VISIBLE);
            adFinishLoadTime.setText(AppContext.getContext().getString(R.string.ad_debug_ad_finish_load_time, TimeUtils.format(ad.resultTime)));

            // ad load consume time
            TextView adLoadConsumeTime = container.findViewById(R.id.ad_debug_ad_load_consume_time);
            adLoadConsumeTime.setVisibility(View.VISIBLE);
            adLoadConsumeTime.setText(AppContext.getContext().getString(R.string.ad_debug_ad_consume_time,
                    TimeUtils.elapsed(ad.resultTime, ad.requestTime, 1000)));
        }

        // An error row needs both position 2 and a non-empty message. Position 2 with a null or
        // empty errorMsg shows the timings but no error row.
        if ((position == 2) && !TextUtils.isEmpty(errorMsg)) {
            TextView adErrorMsg = container.findViewById(R.id.ad_debug_ad_error_msg);
            adErrorMsg.setVisibility(View.VISIBLE);
            adErrorMsg.setText(errorMsg);
        }

        setView(container);

        if (position == 0) {
            setGravity(Gravity.TOP, 0, 0);
        } else if (position == 1) {
            setGravity(Gravity.CENTER, 0, 0);
        } else {
            setGravity(Gravity.BOTTOM, 0, 0);
        }

        setDuration(Toast.LENGTH_SHORT);
    }
}
