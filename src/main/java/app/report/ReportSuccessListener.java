/*
 * Volley success callback that logs the response and marks the owner's report as finished.
 */
package app.report;

import app.helper.AppHelper;
import com.android.volley.Response;

import java.util.Objects;

public final class ReportSuccessListener implements Response.Listener<String> {
    public final ReportHttpHandler owner;

    @Override
    public final void onResponse(String response) {
        ReportHttpHandler owner = this.owner;
        Objects.requireNonNull(owner);
        try {
            AppHelper.logDebug("report success retry = " + owner.retryCount + " response = " + response);
            // Guards against recording the outcome twice. Setting reported also makes any
            // already-scheduled retry return early in sendReport.
            if (!owner.reported) {
                owner.reported = true;
                AppHelper.reportError("Report_Success", 200, "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReportSuccessListener(ReportHttpHandler owner) {
        this.owner = owner;
    }
}
