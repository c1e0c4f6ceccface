// Stand-in for RealmConfiguration: schema version and migration.
package io.realm;

public class RealmConfiguration {

    long schemaVersion;
    RealmMigration migration;

    public static class Builder {

        private final RealmConfiguration config = new RealmConfiguration();

        /**
         * Accepts negative versions, which Realm's builder rejects.
         */
        public Builder schemaVersion(long version) { config.schemaVersion = version; return this; }

        public Builder migration(RealmMigration migration) { config.migration = migration; return this; }

        public RealmConfiguration build() { return config; }
    }
}
