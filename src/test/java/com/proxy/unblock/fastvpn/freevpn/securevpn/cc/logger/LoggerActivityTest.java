/*
 * Follows the engine log file charon.log through LoggerActivity. A long press on the home screen's
 * connect button must start nothing until key_enable_show_log_window is on; then it must open the
 * log screen. The screen's LogViewerFragment must show appended lines, clear on the menu action,
 * share the whole file and start over when the file is rewritten. append opens the file in append
 * mode and adds one newline-terminated line.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import app.common.Preferences;
import app.log.viewer.LogViewerFragment;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testutil.AppTest;

public class LoggerActivityTest extends AppTest {

    private static void append(File file, String line) throws Exception {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        }
    }

    @Test
    public void logViewerFollowsTheEngineLogAndClears() throws Exception {
        startServer();
        View connectButton = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(2131362050);
        connectButton.performLongClick();
        // With the flag still off, the long press must start no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        Preferences.putBoolean("key_enable_show_log_window", true);
        connectButton.performLongClick();
        // The intent the home screen started is reused to build LoggerActivity, so the screen gets
        // whatever extras the home screen set.
        Intent open = shadowOf(app()).getNextStartedActivity();
        File log = new File(app().getFilesDir(), "charon.log");
        // Written before the screen starts, so its first read must show exactly this one line.
        append(log, "charon: starting");
        ActivityController<LoggerActivity> controller = Robolectric.buildActivity(LoggerActivity.class, open).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        // The first page of the pager is titled IKEv2.
        assertEquals("IKEv2", pager.getAdapter().getPageTitle(0));
        LogViewerFragment fragment = (LogViewerFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> fragment.logView.getText().toString().equals("charon: starting\n"));
        append(log, "charon: CONNECTED");
        idleUntil(() -> fragment.logView.getText().toString().endsWith("charon: CONNECTED\n"));
        Menu menu = ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu();
        // Clear empties the view but not the file: the shared text later still holds all three
        // lines.
        assertTrue(menu.performIdentifierAction(R.id.clearlog, 0));
        assertEquals("", fragment.logView.getText().toString());
        append(log, "charon: after clear");
        idleUntil(() -> fragment.logView.getText().toString().equals("charon: after clear\n"));
        menu.performIdentifierAction(R.id.send, 0);
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("charon: starting\ncharon: CONNECTED\ncharon: after clear\n", share.getStringExtra(Intent.EXTRA_TEXT));
        // Opening the writer without append truncates the file. The view must then replace its
        // text with the single new line rather than add to the old text.
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("charon: restarted\n");
        }
        idleUntil(() -> fragment.logView.getText().toString().equals("charon: restarted\n"));
        // Runs the screen through pause, stop and destroy so that its lifecycle ends within the
        // test.
        controller.pause().stop().destroy();
    }
}
