/*
 * Drives the app from its splash screen through the activities it starts, with requests sent to a
 * local stub server through a system property. It then prints the last activity shown and the
 * visible texts under its window.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.splash.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Starts the app as a device would, against the stub server: Robolectric creates App from the
 * manifest and launches the launcher activity; then the main looper runs for a while and the shown
 * activity and its texts are printed. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(new File("stubs/stubserver"), 0);
        System.setProperty("stub.server", server.url());
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Activity shown = splash.get();
            // A hundred rounds with 50 ms sleeps give background threads about five seconds; each
            // idle runs only the work already queued on the main looper.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                // Robolectric only records a started activity, so each one is built and set up
                // here from its intent's component class, following the app's own navigation.
                Intent next = shadowOf(shown).getNextStartedActivity();
                if (next != null) {
                    shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
            }
            System.out.println("Shown: " + shown.getClass().getSimpleName());
            printTexts(shown.getWindow().getDecorView());
        } finally {
            // Runs in finally so the server is stopped even when startup throws.
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints each non-empty text with a two-space indent.
     */
    private static void printTexts(View view) {
        // Both INVISIBLE and GONE stop here, which skips the whole subtree under a hidden view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
