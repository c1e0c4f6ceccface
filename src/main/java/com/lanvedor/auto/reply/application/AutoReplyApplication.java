/*
 * Sets up process-wide services at start: logging, the default Realm configuration at schema
 * version 1 with RuleMigration, a seeded default rule, and Firebase with its remote config
 * defaults. Realm.init must run before any Realm instance is opened. The seed step makes sure the
 * rule DEFAULT_RULE_ID exists before any screen or service looks it up.
 */
package com.lanvedor.auto.reply.application;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.model.realm.RealmRule;
import com.lanvedor.auto.reply.model.realm.RuleMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import timber.log.Timber;

public class AutoReplyApplication extends Application {

    /**
     * The id of the rule that MainActivity shows and NotificationService answers with.
     */
    public static final int DEFAULT_RULE_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());

        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new RuleMigration())
                .build());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Inserted only when missing, so a rule the user has edited survives restarts.
            if (realm.where(RealmRule.class).equalTo("id", DEFAULT_RULE_ID).findFirst() == null) {
                realm.executeTransaction(r -> r.copyToRealm(new RealmRule(DEFAULT_RULE_ID,
                        getString(R.string.default_rule_name), getString(R.string.default_rule_reply_text))));
            }
        }

        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }
}
