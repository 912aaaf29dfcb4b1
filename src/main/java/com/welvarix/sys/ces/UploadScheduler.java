package com.welvarix.sys.ces;

import android.content.Context;

public class UploadScheduler {
    // time of the last run, in seconds
    public static long lastRunSeconds;
    // requests sent during the current run
    public static int uploadCount;
    // minimum seconds between two runs
    public static long intervalSeconds = 60 * 60;

    /**
     * Runs at most once an interval, making up to three uploads. It waits 5, 10 and 15 seconds
     * after each one. Because the lock is held through the sleeps, a second caller can block for
     * up to 30 seconds.
     */
    public static synchronized void run(Context context) {
        long now = System.currentTimeMillis() / 1000;
        if (now - lastRunSeconds < intervalSeconds) {
            return;
        }

        SignConfig.uploadAccepted = false;
        uploadCount = 0;
        // The time is stored before any upload, so a run whose uploads all fail still starts the
        // interval.
        lastRunSeconds = now;

        for (int attempt = 0; attempt < 3; attempt++) {
            if (!SignConfig.uploadAccepted && uploadCount < 3) {
                upload(context);

                uploadCount++;
            }

            long noErrorWaitTime = (attempt + 1) * 5 * 1000;
            try {
                Thread.sleep(noErrorWaitTime);
            } catch (Throwable e) {
            }

            if (SignConfig.uploadAccepted) {
                break;
            }
        }
    }

    private static void upload(Context context) {
        d.k.b.b.c.b_2 uploader = new d.k.b.b.c.b_2(context, SignConfig.getReportUrl());
        uploader.a(2, 2, null);
    }
}
