/*
 * Stand-in for the Flurry SDK's agent (obfuscated name), which can't be had here: it keeps the
 * modules and the start-up tasks it is given, and runs none of them.
 */
package d.f.b;

import android.content.Context;

import d.f.a.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class a {
    public static final AtomicBoolean i = new AtomicBoolean(false);
    private static final a INSTANCE = new a();

    public List<e_2> k;
    public final List<Runnable> tasks = new ArrayList<>();

    public static a j() {
        return INSTANCE;
    }

    public void d(Runnable task) {
        tasks.add(task);
    }

    /** Task: set up with the app's context and modules. */
    public static class b implements Runnable {
        public final Context context;
        public final List<e_2> modules;

        public b(a agent, Context context, List<e_2> modules) {
            this.context = context;
            this.modules = modules;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Task: session timeout. Java source can't name a nested class like its outer class, so this
     * one is g here.
     */
    public static class g implements Runnable {
        public final long timeoutMillis;
        public final Object listener;

        public g(a agent, long timeoutMillis, Object listener) {
            this.timeoutMillis = timeoutMillis;
            this.listener = listener;
        }

        @Override
        public void run() {
        }
    }

    /** Task: crash reporting and its options. */
    public static class f implements Runnable {
        public final boolean enabled;
        public final boolean withMetrics;

        public f(a agent, boolean enabled, boolean withMetrics) {
            this.enabled = enabled;
            this.withMetrics = withMetrics;
        }

        @Override
        public void run() {
        }
    }

    /** Task: start with the source code and context. */
    public static class c implements Runnable {
        public final int sourceCode;
        public final Context context;

        public c(a agent, int sourceCode, Context context) {
            this.sourceCode = sourceCode;
            this.context = context;
        }

        @Override
        public void run() {
        }
    }

    /** Task: a boolean option. */
    public static class e implements Runnable {
        public final boolean enabled;

        public e(a agent, boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void run() {
        }
    }
}
