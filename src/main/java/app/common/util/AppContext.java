package app.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Holds the Application for code that has no Context of its own. CommonApplication sets application and
 * registers activityCallbacks once, when the process starts.
 */
public class AppContext {

    public static Application application;

    /**
     * Registered once for the whole process; no screen needs an app-wide hook yet, so each event
     * passes through.
     */
    public static final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static Application getContext() {
        return application;
    }
}
