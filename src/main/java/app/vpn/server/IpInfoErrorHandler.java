/*
 * A shared Volley error listener that only reads the error's message, printing the stack trace if
 * that read throws an exception.
 */
package app.vpn.server;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IpInfoErrorHandler implements Response.ErrorListener {
    public static final IpInfoErrorHandler instance = new IpInfoErrorHandler();

    @Override
    public final void onErrorResponse(VolleyError error) {
        try {
            error.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
