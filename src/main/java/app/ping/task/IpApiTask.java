/*
 * Sends a GET to the ip-api.com service through a Volley queue and waits up to 15 s on the calling
 * thread. It saves the raw JSON response under a preference key only when the response's "query"
 * field is non-empty. The latch is counted down in every case, so a thread awaiting several such
 * tasks is released even after a timeout or error.
 */
package app.ping.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import app.common.Preferences;
import app.helper.AppHelper;
import app.query.RequestQueueHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class IpApiTask implements Runnable {
    public final Context context;
    public CountDownLatch latch;

    public IpApiTask(Context context, CountDownLatch latch) {
        this.context = context;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // RequestFuture is both the success and the error listener, so get returns the body or
            // throws on a request error or after 15 s; method 0 is Volley's GET.
            RequestFuture<String> requestFuture = RequestFuture.newFuture();
            String api = "http://ip-api.com/json";
            StringRequest request = new StringRequest(0, api, requestFuture, requestFuture);
            AppHelper.logDebug("start load url = " + request.getUrl());
            RequestQueueHolder.getInstance(context).createQueue().add(request);
            String res = requestFuture.get(15 * 1000L, TimeUnit.MILLISECONDS);
            if (TextUtils.isEmpty(res)) {
                throw new RuntimeException("response is empty");
            }
            AppHelper.logDebug("ip api res = " + res);
            JSONObject jsonObject = new JSONObject(res);
            String ipAddress = jsonObject.optString("query");
            if (!TextUtils.isEmpty(ipAddress)) {
                // The whole response is stored, not just the address; a failed or empty request
                // leaves the previously stored value untouched.
                Preferences.putString("pref_last_ip_api_key_3", res);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            latch.countDown();
        }

    }
}
