/*
 * Stand-in for an uploader SDK (obfuscated name) that can't be had here: a(type, mode, extra)
 * POSTs the app's signed parameters as JSON to the URL it was given (through the stub.server
 * setting when set) and marks the run done (SignConfig.uploadAccepted) when the server answers
 * 200.
 */
package d.k.b.b.c;

import android.content.Context;

import com.welvarix.sys.ces.SignConfig;
import com.welvarix.sys.ces.Signer;

import app.query.RequestQueueHolder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class b_2 {
    private final Context context;
    private final String url;

    public b_2(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void a(int type, int mode, Object extra) {
        HttpURLConnection connection = null;
        try {
            String params = "type=" + type + "&mode=" + mode + "&pk=" + context.getPackageName();
            JSONObject body = new JSONObject();
            body.put("eventId", "signed_upload");
            body.put("params", params);
            body.put("cert", Signer.getCertificateSha1());
            body.put("sign", Signer.sign(params));
            String target = RequestQueueHolder.STUB_SERVER_REWRITER.rewriteUrl(url);
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() == 200) {
                SignConfig.uploadAccepted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
