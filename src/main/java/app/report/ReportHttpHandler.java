/*
 * Posts a fixed body to a URL through Volley, using success and error listeners that share this
 * object's reported flag and retryCount. On failure, the error listener posts MSG_RETRY_REPORT to
 * the main-looper handler, and handleMessage calls sendReport again. Once either listener sets
 * reported, later sends return early.
 */
package app.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.helper.AppHelper;
import app.query.RequestQueueHolder;
import app.query.text.TextRequest;

public class ReportHttpHandler implements Handler.Callback {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public final String url;
    public final String body;
    public boolean reported;
    public int retryCount;

    public ReportHttpHandler(Context context, String url, String body) {
        this.context = context;
        this.url = url;
        this.body = body;
        this.retryCount = 0;
        this.reported = false;
    }

    public void sendReport() {
        if (context == null) {
            return;
        }
        // Stops resending once a result was recorded or the retry budget is exhausted.
        if (reported || retryCount > 10) {
            return;
        }
        AppHelper.logDebug("ReportHttpHandler start report json = " + body);

        TextRequest postRequest = new TextRequest(1, url, body,
                new ReportSuccessListener(this),
                new ReportErrorListener(this));

        RequestQueueHolder.getInstance(context).createQueue().add(postRequest);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_RETRY_REPORT) {
            AppHelper.logDebug("start retry report retry = " + retryCount);
            sendReport();
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    final static int MSG_RETRY_REPORT = 2438;
}
