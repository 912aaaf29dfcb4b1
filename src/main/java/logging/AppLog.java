/*
 * Sends info and debug messages past a list of interceptors, then prints any that none of them
 * claims to the Android log under one fixed tag.
 */
package logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger: each message goes past the registered interceptors, then to the device log.
 */
public class AppLog {

    public static final Settings settings = new Settings();

    public static class Settings {
        /**
         * Copy-on-write, so adding an interceptor while a message is being printed does not
         * disturb the loop.
         */
        public final List<LogInterceptor> interceptors = new CopyOnWriteArrayList<>();
    }

    public static void log(String msg) {
        print(Log.INFO, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, msg);
    }

    private static void print(int type, String msg) {
        for (LogInterceptor interceptor : settings.interceptors) {
            if (interceptor.onIntercept(type, msg)) {
                return;
            }
        }
        Log.println(type, "Log2", msg);
    }
}
