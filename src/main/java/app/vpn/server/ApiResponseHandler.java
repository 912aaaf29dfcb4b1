/*
 * A shared Volley listener that logs the response body. It stores the body under
 * pref_last_ip_api_key_3 only when the body parses as a JSON object with a non-empty query field.
 * If parsing fails, the stack trace is printed and the stored value stays as it was.
 */
package app.vpn.server;

import android.text.TextUtils;

import app.helper.AppHelper;
import app.common.Preferences;

import com.android.volley.Response;

import org.json.JSONObject;

public final class ApiResponseHandler implements Response.Listener<String> {
    public static final ApiResponseHandler instance = new ApiResponseHandler();

    @Override
    public final void onResponse(String response) {
        try {
            AppHelper.logDebug("api api b = " + response);
            if (!TextUtils.isEmpty(new JSONObject(response).optString("query"))) {
                Preferences.putString("pref_last_ip_api_key_3", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
