/*
 * Writes a rule into a fresh Realm store at an old schema version, then reopens the store with a
 * newer configuration to check how RuleMigration treats that data.
 */
package com.lanvedor.auto.reply.model.realm;

import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RuleMigrationTest {

    /**
     * Read when the test object is built, before storeRuleAt replaces the default, so it can be
     * put back to open the store with the app's own settings.
     */
    private final RealmConfiguration appConfiguration = Realm.getDefaultConfiguration();

    // A new empty store at this schema version, holding one rule of reply style 2.
    private void storeRuleAt(long version) {
        Realm.init(new ContextWrapper(RuntimeEnvironment.getApplication()));
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(version).build());
        RealmRule rule = new RealmRule(1, "Rule", "Away");
        rule.setReplyStyle(2);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealm(rule));
        }
    }

    @Test
    public void schemaZeroRuleGetsReplyStyleZero() {
        storeRuleAt(0);
        Realm.setDefaultConfiguration(appConfiguration);
        try (Realm realm = Realm.getDefaultInstance()) {
            // The rule was stored with style 2, so 0 here means the move up from version 0 reset
            // the field.
            assertEquals(0, realm.where(RealmRule.class).findFirst().getReplyStyle());
        }
    }

    @Test(expected = IllegalStateException.class)
    public void versionGapWithoutStepFails() {
        storeRuleAt(1);
        // Going from version 1 to 2 is expected to throw IllegalStateException on open, because
        // RuleMigration has no step for version 1.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(2).migration(new RuleMigration()).build());
        Realm.getDefaultInstance();
    }
}
