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
            int i = owner.retryCount;
            // retry up to 10 times, waiting 2 s longer each time
            if (i < 10) {
                owner.retryCount = i + 1;
                // 2438 must equal MSG_RETRY_REPORT in ReportHttpHandler. The delay uses the
                // incremented count, so the first retry waits 2000 ms and the tenth 20000 ms.
                owner.handler.sendEmptyMessageDelayed(2438, owner.retryCount * 2000);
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
