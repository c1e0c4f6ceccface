/*
 * Robolectric tests that drive MainActivity as a user would, through its auto-reply switch, its
 * share and rate menu items and its bottom tabs. They check the saved preference, the ongoing
 * notification, the started intents and the fragment in the container. Each test instance builds
 * and fully starts its own activity in the field initializers. newStartShowsOn builds a second
 * activity from scratch to show that the switch state survives a new launch. select idles the main
 * looper after a tab change so the fragment transaction has run before the container is read.
 */
package com.lanvedor.auto.reply.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.application.AppPreferencesHandler;
import com.lanvedor.auto.reply.fragments.NewRuleFragment;
import com.plusedroid.generics.moreapps.MoreAppsFragmentBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist as soon as a
     * test begins.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    private static boolean newStartShowsOn() {
        return ((SwitchCompat) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.switch_main_enable_auto_reply)).isChecked();
    }

    private Fragment select(int tab) {
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(tab);
        ShadowLooper.idleMainLooper();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.framelayout__activity_main__fragment_container);
    }

    @Test
    public void switchSavesStatusAndNotification() {
        ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        View toggle = activity.findViewById(R.id.switch_main_enable_auto_reply);

        // The first click turns auto-reply on: the preference must be saved and exactly one
        // notification posted, flagged as ongoing.
        toggle.performClick();
        assertTrue(AppPreferencesHandler.getInstance(activity).isApplicationEnabled());
        assertEquals(1, notifications.size());
        // A nonzero masked value means FLAG_ONGOING_EVENT is set, whatever other flags the
        // notification carries.
        assertNotEquals(0, notifications.getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT);
        assertTrue(newStartShowsOn());

        // The second click must undo all three: the preference reads false, the notification is
        // gone and a fresh launch shows the switch off.
        toggle.performClick();
        assertFalse(AppPreferencesHandler.getInstance(activity).isApplicationEnabled());
        assertEquals(0, notifications.size());
        assertFalse(newStartShowsOn());
    }

    @Test
    public void shareAndRate() {
        shadowOf(activity).clickMenuItem(R.id.action_main_share);
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the text
        // is read from the inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.install) + " " + activity.getString(R.string.app_name) + " "
                + FirebaseRemoteConfig.getInstance().getString("share_link"), send.getStringExtra(Intent.EXTRA_TEXT));
        // The share must also log an invite event under the Answers tag.
        assertFalse(ShadowLog.getLogsForTag("Answers").isEmpty());

        shadowOf(activity).clickMenuItem(R.id.action_main_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lanvedor.auto.reply", rate.getDataString());
    }

    @Test
    public void tabsSwapFragments() {
        Fragment rule = select(R.id.navigation_home);
        assertTrue(rule instanceof NewRuleFragment);
        assertTrue(select(R.id.navigation_apps) instanceof MoreAppsFragmentBase);
        // assertSame: going back home reuses the very fragment instance shown first rather than
        // building another.
        assertSame(rule, select(R.id.navigation_home));

        // Recreated on the apps tab, home brings a rule screen.
        select(R.id.navigation_apps);
        // recreate() destroys and rebuilds the activity, so any fragment reference the old
        // instance held is gone.
        controller.recreate();
        assertTrue(select(R.id.navigation_home) instanceof NewRuleFragment);
    }
}
