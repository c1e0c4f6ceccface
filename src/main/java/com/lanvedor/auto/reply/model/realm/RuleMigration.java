/*
 * Upgrades the Realm schema one version at a time. From version 0, RealmRule gains a required int
 * replyStyle, set to 0 on existing rows. Any target version still unreached after that throws.
 */
package com.lanvedor.auto.reply.model.realm;

import android.annotation.SuppressLint;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RuleMigration implements RealmMigration {
    @SuppressLint("DefaultLocale")
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0) {
            schema.get("RealmRule")
                    .addField("replyStyle", int.class, FieldAttribute.REQUIRED)
                    .transform(object -> object.setInt("replyStyle",0));
            // Bumping the local version lets steps chain. Migrating from 0 to 1 succeeds, while 0
            // to 2 throws "Migration missing from v1 to v2".
            oldVersion++;
        }
        if (oldVersion<newVersion)
        {
            throw new IllegalStateException(String.format("Migration missing from v%d to v%d", oldVersion, newVersion));
        }
    }
}
