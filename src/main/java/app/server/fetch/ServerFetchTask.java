/*
 * Downloads a server list from the given URL on the calling thread and passes the response through
 * V2ray.f. It then checks that the result is JSON with a non-empty "servers" array. call returns
 * that transformed JSON text, or null after any failure, which is also reported as Get_Api_Failed.
 */
package app.server.fetch;

import android.content.Context;
import android.text.TextUtils;

import com.proxy.unblock.fastvpn.freevpn.securevpn.v2ray.V2ray;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import app.common.util.AppContext;
import app.helper.AppHelper;
import app.query.RequestQueueHolder;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerFetchTask implements Callable {
    public final Context context;
    public final String url;

    public ServerFetchTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        String configJson;
        try {
            RequestFuture<String> requestFuture = RequestFuture.newFuture();
            // Method 0 is a Volley GET; the future waits at most 10 s and throws on a network
            // error or timeout.
            StringRequest request = new StringRequest(0, url, requestFuture, requestFuture);
            AppHelper.logDebug("start load url = " + request.getUrl());
            RequestQueueHolder.getInstance(context).createQueue().add(request);
            String res = requestFuture.get(10000L, TimeUnit.MILLISECONDS);
            if (TextUtils.isEmpty(res)) {
                throw new RuntimeException("response is empty");
            }
            // Only the V2ray.f step is timed, not the download.
            long startTime = System.currentTimeMillis();
            configJson = V2ray.f(AppContext.getContext(), res);
            long consumeTime = System.currentTimeMillis() - startTime;
            AppHelper.logDebug("load success consumeTime = " + consumeTime);

            JSONObject jsonObject = new JSONObject(configJson);
            JSONArray serverArray = jsonObject.optJSONArray("servers");
            // An empty or missing "servers" array counts as a failure even when the JSON is valid,
            // so a null result means nothing usable was received.
            if (serverArray == null || serverArray.length() == 0) {
                throw new RuntimeException("response invalid");
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.reportError("Get_Api_Failed", -1, e.getMessage());
            configJson = null;
        }

        return configJson;
    }
}
