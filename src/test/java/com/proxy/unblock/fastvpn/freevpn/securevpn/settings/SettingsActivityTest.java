/*
 * Tests the settings screen's switches and rows. The mute and smart-protocol switches write
 * preferences that a newly built screen reads back. The about and FAQ pages show their content,
 * and the other rows start view, mail, share and proxy intents. A hidden debug entry, opened by
 * repeated quick taps, must start nothing for a wrong code.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.proxy.ProxyActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.faq.FaqActivity;

import androidx.appcompat.widget.SwitchCompat;

import app.common.Preferences;
import app.server.ServerManager;
import app.region.DeviceIds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testutil.AppTest;

public class SettingsActivityTest extends AppTest {

    /**
     * Each call builds a new activity, so a second call shows whether a setting persisted beyond
     * the view.
     */
    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void muteSwitchSetsTheFlagTheAdsRead() {
        SettingsActivity activity = settings();
        assertFalse(activity.binding.muteSwitch.isChecked());
        activity.binding.muteSwitch.performClick();
        assertTrue(Preferences.isVideoAdsMuted());
        // A freshly built screen must show the stored flag, proving the switch writes the
        // preference.
        assertTrue(settings().binding.muteSwitch.isChecked());
        activity.binding.muteSwitch.performClick();
        assertFalse(Preferences.isVideoAdsMuted());
    }

    @Test
    public void smartProtocolSwitchSetsTheConnectMode() {
        SwitchCompat smart = settings().findViewById(R.id.smart_proto_switch);
        assertFalse(smart.isChecked());
        smart.performClick();
        assertEquals("AUTO", ServerManager.getInstance().getConnectMode());
        // Smart on sets the connect mode to AUTO; off sets it back to IKEv2.
        assertTrue(((SwitchCompat) settings().findViewById(R.id.smart_proto_switch)).isChecked());
        smart.performClick();
        assertEquals("IKEv2", ServerManager.getInstance().getConnectMode());
    }

    @Test
    public void aboutShowsVersionAndCopiesUserId() {
        settings().binding.aboutItem.performClick();
        Intent about = nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // The id shown and the id copied to the clipboard must both be the device UUID.
        assertEquals(DeviceIds.getUuid(), ((TextView) activity.findViewById(R.id.dev_id)).getText().toString());
        activity.findViewById(R.id.copy_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DeviceIds.getUuid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void faqShowsQuestionsAndOpensAnAnswer() {
        settings().binding.faqItem.performClick();
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class, nextStarted()).setup().get();
        String[] titles = app().getResources().getStringArray(R.array.faq_title);
        String[] answers = app().getResources().getStringArray(R.array.faq_content);
        ExpandableListView list = activity.findViewById(R.id.faq_list);
        assertEquals(titles.length, list.getExpandableListAdapter().getGroupCount());
        // The last group starts expanded: its answer sits in the row after its title. getChildAt
        // needs positions relative to the first visible row, so the flat position is offset. The
        // first click collapses the group and the second reopens it.
        int last = titles.length - 1;
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(last));
        TextView title = (TextView) list.getChildAt(row - list.getFirstVisiblePosition());
        assertEquals(titles[last], title.getText().toString());
        assertEquals(answers[last], ((TextView) list.getChildAt(row + 1 - list.getFirstVisiblePosition())).getText().toString());
        list.performItemClick(title, row, 0);
        assertFalse(list.isGroupExpanded(last));
        list.performItemClick(title, row, 0);
        assertTrue(list.isGroupExpanded(last));
    }

    @Test
    public void rowsStartTheirIntents() {
        SettingsActivity activity = settings();
        activity.binding.privacyItem.performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        activity.binding.feedbackItem.performClick();
        // Feedback and share start choosers, so the real intent is read from EXTRA_INTENT. The
        // mail body carries the UUID and the share text the package id.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("uuid: " + DeviceIds.getUuid()));
        activity.binding.shareItem.performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app().getPackageName()));
        activity.binding.proxyItem.performClick();
        assertEquals(ProxyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void threeTapsWithAWrongCodeOpenNothing() {
        SettingsActivity activity = settings();
        activity.binding.debugItem.performClick();
        activity.binding.debugItem.performClick();
        // Moving timestamps[0] 5000 ms earlier puts the third tap outside the tap window, so no
        // dialog opens. Three quick taps afterwards do open the code dialog.
        activity.timestamps[0] -= 5000;
        activity.binding.debugItem.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 3; i++) {
            activity.binding.debugItem.performClick();
        }
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("WRONG");
        // A wrong code must start no activity.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(nextStarted());
    }
}
