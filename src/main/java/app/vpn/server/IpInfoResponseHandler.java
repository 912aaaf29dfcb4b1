/*
 * A shared Volley listener that logs the response body. It stores the body under
 * pref_last_ip_info_key_3 only when the body parses as a JSON object with a non-empty ip field. If
 * parsing fails, the stack trace is printed and the stored value stays as it was.
 */
package app.vpn.server;

import android.text.TextUtils;

import app.helper.AppHelper;
import app.common.Preferences;

import com.android.volley.Response;

import org.json.JSONObject;

public final class IpInfoResponseHandler implements Response.Listener<String> {
    public static final IpInfoResponseHandler instance = new IpInfoResponseHandler();

    @Override
    public final void onResponse(String response) {
        try {
            AppHelper.logDebug("ip info b = " + response);
            if (!TextUtils.isEmpty(new JSONObject(response).optString("ip"))) {
                Preferences.putString("pref_last_ip_info_key_3", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
