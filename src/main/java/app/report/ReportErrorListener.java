package app.report;

import app.helper.AppHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Objects;

public final class ReportErrorListener implements Response.ErrorListener {
    public final ReportHttpHandler owner;

    /**
     * Retries up to 10 times, then reports failure once; the shared reported flag keeps a late
     * success or failure from being reported again.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        ReportHttpHandler owner = this.owner;
        Objects.requireNonNull(owner);
        try {
            AppHelper.logDebug("report error retry = " + owner.retryCount + " msg = " + error.getMessage());
            int retryCount = owner.retryCount;
            // retry up to 10 times, waiting 2 s longer each time
            if (retryCount < 10) {
                owner.retryCount = retryCount + 1;
                // The delay uses the incremented count, so the first retry waits 2000 ms and the
                // tenth 20000 ms.
                owner.handler.sendEmptyMessageDelayed(ReportHttpHandler.MSG_RETRY_REPORT, owner.retryCount * 2000);
            } else if (!owner.reported) {
                owner.reported = true;
                AppHelper.reportError("Report_Failed", -1, error.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReportErrorListener(ReportHttpHandler owner) {
        this.owner = owner;
    }
}
