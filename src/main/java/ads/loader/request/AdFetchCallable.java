/*
 * Performs one GET of the ad config URL through a Volley queue and returns the decoded body, or
 * null on any failure. The body is decoded with V2ray.f and accepted only when it parses as JSON
 * with a non-empty "ads" array. Each failure is reported through AppHelper.reportError under
 * "Get_Ads_Failed".
 */
package ads.loader.request;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.internal.s0.AdHelper;
import com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray.V2ray;

import app.helper.AppHelper;
import app.query.RequestQueueHolder;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdFetchCallable implements Callable<String> {

    public final Context context;
    public final String url;

    public AdFetchCallable(Context context, String url) {
        super();
        this.context = context;
        this.url = url;
    }

    @Override
    public String call() throws Exception {
        String config = null;
        try {
            // RequestFuture serves as both success and error listener, which turns Volley's
            // callbacks into a blocking get.
            RequestFuture<String> future = RequestFuture.newFuture();
            Request<String> request = new StringRequest(Request.Method.GET, url, future, future);
            AdHelper.debug("s l ads = " + request.getUrl());
            RequestQueueHolder.getInstance(context).createQueue().add(request);
            // Blocks this worker thread for up to 10,000 ms. A timeout throws into the catch, and
            // null is returned.
            String result = future.get(10000L, TimeUnit.MILLISECONDS);
            if (TextUtils.isEmpty(result))
                throw new RuntimeException("r b is null");
            long decodeStart = System.currentTimeMillis();
            config = V2ray.f(context.getApplicationContext(), result);
            AdHelper.debug("l ads c time = " + (System.currentTimeMillis() - decodeStart));
            JSONObject object = new JSONObject(config);
            JSONArray array = object.optJSONArray("ads");
            if (array == null || array.length() == 0)
                throw new RuntimeException("r b invalid");
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.reportError("Get_Ads_Failed", -1, e.getMessage());
            // Clears config so that a body that decoded but failed validation is never returned.
            config = null;
        }
        return config;
    }

}
