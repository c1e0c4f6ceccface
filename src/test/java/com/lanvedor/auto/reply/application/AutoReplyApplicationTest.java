/*
 * Checks start-up as the manifest wires it: the application class, the loaded remote-config
 * defaults, the default rule seeded in Realm, and the launcher activity opening on the rule screen
 * with an action bar. A second onCreate call must not seed the default rule again once it exists.
 */
package com.lanvedor.auto.reply.application;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.activities.MainActivity;
import com.lanvedor.auto.reply.fragments.NewRuleFragment;
import com.lanvedor.auto.reply.model.realm.RealmRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoReplyApplicationTest {

    @Test
    public void appStartsFromItsManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AutoReplyApplication);
        assertFalse(FirebaseRemoteConfig.getInstance().getString("share_link").isEmpty());

        // A second start finds the default rule and stores no other.
        try (Realm realm = Realm.getDefaultInstance()) {
            // Id 1 is the rule that start-up seeds, and it carries the default reply text.
            RealmRule rule = realm.where(RealmRule.class).equalTo("id", 1).findFirst();
            assertEquals(app.getString(R.string.default_rule_reply_text), rule.getReplyText());
            // Renaming it first means any reseed would show up as a rule with the default name.
            realm.executeTransaction(r -> rule.setName("Renamed"));
            app.onCreate();
            assertNull(realm.where(RealmRule.class).equalTo("name", app.getString(R.string.default_rule_name)).findFirst());
        }

        // Resolved through the package manager, so this checks the manifest's launcher entry
        // rather than naming the class directly.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentById(R.id.framelayout__activity_main__fragment_container) instanceof NewRuleFragment);
        assertNotNull(activity.getSupportActionBar());
    }
}
