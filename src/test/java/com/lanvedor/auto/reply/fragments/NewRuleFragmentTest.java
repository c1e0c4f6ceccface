/*
 * Tests the rule editor that MainActivity shows on start. Each test edits one control, then checks
 * that the change reached the Realm rule with id 1, the visible view or the app preferences.
 * Dialogs are reached through Robolectric's latest-dialog record or, for times, through the
 * platform fragment manager by tag. Two tests rebuild the activity to show that saved settings are
 * read back into the controls.
 */
package com.lanvedor.auto.reply.fragments;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.activities.MainActivity;
import com.lanvedor.auto.reply.application.AppPreferencesHandler;
import com.lanvedor.auto.reply.model.realm.RealmRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import io.realm.Realm;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NewRuleFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() runs create through resume, so the fragment's controls are laid out before each
        // test looks them up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Queries anew on every call, so each assertion sees what the fragment has written to Realm by
     * then.
     */
    private static RealmRule rule() {
        return Realm.getDefaultInstance().where(RealmRule.class).equalTo("id", 1).findFirst();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private int replyTypefaceStyle() {
        return this.<TextView>view(R.id.tv_new_rule_reply_text).getTypeface().getStyle();
    }

    @Test
    public void renameSavesAndShows() {
        view(R.id.tv_new_rule_name).performClick();
        // Clicking the name opens a dialog with an input field, and the test saves the typed name
        // through the positive button.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Night");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Night", rule().getName());
        assertEquals("Night", text(view(R.id.tv_new_rule_name)));
    }

    @Test
    public void replyDialog() {
        view(R.id.tv_new_rule_reply_text).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View box = dialog.getCustomView();
        // Read once before the loop and checked after it, so the test expects this set to show
        // replies that are saved later.
        Set<String> saved = AppPreferencesHandler.getInstance(activity).getSavedReplies();
        // A blank reply comes first, then a real one: the blank pass must save nothing and leave
        // the dialog open, and the second must save and close it.
        for (String reply : new String[]{" ", "Busy"}) {
            ((TextView) box.findViewById(R.id.actv_dialog_reply_reply)).setText(reply);
            box.findViewById(R.id.bt__dialog_reply_input__save_reply).performClick();
            box.findViewById(R.id.button_dialogReply_accept).performClick();
            // The counter shows the typed length over 180, so 1/180 for the single space and 4/180
            // for Busy.
            assertEquals(reply.length() + "/180", text(box.findViewById(R.id.textview_dialogReply_characterCount)));
            // blank: nothing saved and the dialog stays open
            assertEquals(reply.equals(" "), saved.isEmpty() && dialog.isShowing());
        }
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.empty_reply_not_allowed)));
        assertTrue(saved.contains("Busy"));
        assertEquals("Busy", rule().getReplyText());
        assertEquals("Busy", text(view(R.id.tv_new_rule_reply_text)));
    }

    @Test
    public void timeRange() {
        view(R.id.tv_new_rule_time).performClick();
        // The time dialog is a platform DialogFragment, so pending platform transactions are run
        // before it is found by tag.
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("TimePickerDialog")).getDialog();
        // The dialog's custom view holds one layout whose first and second children are the start
        // and end pickers.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        TimePicker start = (TimePicker) pickers.getChildAt(0), end = (TimePicker) pickers.getChildAt(1);
        start.setHour(7);
        start.setMinute(5);
        end.setHour(18);
        end.setMinute(30);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted from the positive-button callback run before the rule is read.
        ShadowLooper.idleMainLooper();
        // %tR prints a 24-hour hour:minute with leading zeros, so a start of 7:05 reads 07:05.
        assertEquals("07:05 - 18:30", String.format("%tR - %tR", rule().getStartTime(), rule().getEndTime()));
        assertEquals("07:05 - 18:30", text(view(R.id.tv_new_rule_time)));
    }

    @Test
    public void weekdaysKeptWhenReopened() {
        // The rule stores one byte per day, 1 for selected; after clicking the second toggle only
        // index 1 must be 0.
        this.<ViewGroup>view(R.id.vs_new_rule_weekdays).getChildAt(1).performClick();
        assertArrayEquals(new byte[]{1, 0, 1, 1, 1, 1, 1}, rule().getSelectedDays());

        // The first activity is fully destroyed and a new one is built, so the checked states must
        // come from storage.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = view(R.id.vs_new_rule_weekdays);
        assertTrue(((Checkable) row.getChildAt(0)).isChecked() && !((Checkable) row.getChildAt(1)).isChecked());
    }

    @Test
    public void replyStyleAndTypeface() {
        // replyStyle: italic 1, bold 2; Typeface: ITALIC 2, BOLD 1
        view(R.id.cb_new_rule_italic).performClick();
        assertEquals(1, rule().getReplyStyle());
        assertEquals(2, replyTypefaceStyle());
        view(R.id.cb_new_rule_bold).performClick();
        // With both boxes checked the rule stores 1 + 2 = 3, and the typeface is bold italic,
        // whose style value is also 3.
        assertEquals(3, rule().getReplyStyle());
        assertEquals(3, replyTypefaceStyle());
    }

    @Test
    public void courtesyGroupsAndInfoTip() {
        // The sliders are in minutes and the rule keeps seconds: 5 becomes 300 and 30 becomes
        // 1800.
        this.<SeekBar>view(R.id.sb_new_rule_contact_courtesy).setProgress(5);
        this.<SeekBar>view(R.id.sb_new_rule_groups_courtesy).setProgress(30);
        view(R.id.cb_new_rule_groups).performClick();
        assertEquals(300, rule().getContactCourtesyTime());
        assertEquals(1800, rule().getGroupsCourtesyTime());
        assertTrue(rule().isEnabledForGroups());

        // The info button opens a dialog whose tvInfoText shows the groups explanation.
        view(R.id.ib_new_rule_groups_info).performClick();
        assertEquals(activity.getString(R.string.minimum_time_between_auto_replies_groups_info),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tvInfoText)));
    }

    @Test
    public void helpUsLink() {
        view(R.id.cb_new_rule_help_us).performClick();
        assertTrue(AppPreferencesHandler.getInstance(activity).isHelpUsLinkEnabled());
    }

    @Test
    public void ruleBackAfterRecreate() {
        // These changes must be stored before the pause, because recreate() gives a new activity
        // that reads them back.
        view(R.id.cb_new_rule_bold).performClick();
        this.<SeekBar>view(R.id.sb_new_rule_contact_courtesy).setProgress(10);
        controller.pause().stop();
        activity = controller.recreate().get();
        assertEquals(10, this.<SeekBar>view(R.id.sb_new_rule_contact_courtesy).getProgress());
        assertEquals(1, replyTypefaceStyle()); // Typeface.BOLD
    }
}
