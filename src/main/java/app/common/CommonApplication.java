/*
 * Sets up process-wide state when the app starts. The first instance to run makes itself
 * AppContext.application and registers AppContext's lifecycle callbacks. It then initializes MMKV
 * and registers its own callbacks. Those callbacks keep a list of live BaseActivity instances,
 * added on create and removed on destroy, and a static count of started activities that goes up on
 * start and down on stop. Preferences.getStore reads MMKV, so it depends on this onCreate having
 * run first.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;
import com.tencent.mmkv.MMKV;

import app.common.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class CommonApplication extends MultiDexApplication {

    /**
     * Started minus stopped activities in this process; 0 means no activity is between onStart and
     * onStop.
     */
    public static int startedActivityCount;

    public List<BaseActivity> activities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first instance to get here sets AppContext.application and registers its
        // callbacks; later calls skip both steps.
        if (null == AppContext.application) {
            AppContext.application = this;
            registerActivityLifecycleCallbacks(AppContext.activityCallbacks);
        }
        MMKV.initialize(this);
        // Created before the callbacks below are registered, so onActivityCreated never adds to a
        // null list.
        activities = new ArrayList<>();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    activities.add(baseActivity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                CommonApplication.startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                CommonApplication.startedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the instance that onActivityCreated added; other activity types were
                // never added, so they are skipped.
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    activities.remove(baseActivity);
                }
            }
        });
    }
}
