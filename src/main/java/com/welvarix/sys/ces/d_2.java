package com.welvarix.sys.ces;

import android.content.Context;

public class d_2 {
    // time of the last run, in seconds
    public static long c;
    // requests sent during the current run
    public static int a;
    // minimum seconds between two runs
    public static long b = 60 * 60;

    /**
     * Runs at most once per b seconds, making up to three uploads. It waits 5, 10 and 15 seconds
     * after each one. Because the lock is held through the sleeps, a second caller can block for
     * up to 30 seconds.
     */
    public static synchronized void a(Context context) {
        long now = System.currentTimeMillis() / 1000;
        if (now - c < b) {
            return;
        }

        b_2.d_4 = false;
        a = 0;
        // The time is stored before any upload, so a run whose uploads all fail still starts the
        // interval.
        c = now;

        for (int attempt = 0; attempt < 3; attempt++) {
            if (!b_2.d_4 && a < 3) {
                b(context);

                a++;
            }

            long noErrorWaitTime = (attempt + 1) * 5 * 1000;
            try {
                Thread.currentThread().sleep(noErrorWaitTime);
            } catch (Throwable e) {
            }

            if (b_2.d_4) {
                break;
            }
        }
    }

    private static void b(Context context) {
        d.k.b.b.c.b_2 uploader = new d.k.b.b.c.b_2(context, b_2.d());
        uploader.a(2, 2, null);
    }
}
