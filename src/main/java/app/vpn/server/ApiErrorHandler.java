/*
 * A shared Volley error listener that reads the error's message and prints the stack trace if that
 * throws. It does nothing else.
 */
package app.vpn.server;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ApiErrorHandler implements Response.ErrorListener {
    public static final ApiErrorHandler instance = new ApiErrorHandler();

    @Override
    public final void onErrorResponse(VolleyError error) {
        try {
            error.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
