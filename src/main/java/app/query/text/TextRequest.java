/*
 * A Volley request that sends a JSON body and delivers the raw response body as a String, decoded
 * with the charset named in the Content-Type header.
 */
package app.query.text;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

public class TextRequest extends JsonRequest<String> {

    public TextRequest(
            int method,
            String url,
            String requestBody,
            Listener<String> listener,
            ErrorListener errorListener
    ) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset falls back to ISO-8859-1 when the header names no charset; an
            // unsupported name lands in the catch, which uses the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Building the entry from the response headers lets the queue's disk cache store and reuse
        // the response.
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(parsed, cacheEntry);
    }
}
