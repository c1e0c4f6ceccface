// Stand-in for Realm: an in-memory store, migrated on open.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm implements java.io.Closeable {

    private static Context context;
    private static List<RealmObject> objects;
    private static long version;
    private static RealmConfiguration config;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context c) {
        if (c != context) {
            context = c;
            objects = new ArrayList<>();
            version = -1; // a new store
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration c) { config = c; }

    public static RealmConfiguration getDefaultConfiguration() { return config; }

    public static Realm getDefaultInstance() {
        if (version >= 0 && version < config.schemaVersion) {
            config.migration.migrate(new DynamicRealm(objects), version, config.schemaVersion);
        }
        version = Math.max(version, config.schemaVersion);
        return new Realm();
    }

    @Override
    public void close() {}

    /**
     * No transaction here; Realm cancels one when the block throws.
     */
    public void executeTransaction(Transaction t) { t.execute(this); }

    /**
     * Returns the given object itself, unlike Realm, which returns a managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (!objects.contains(object)) { // RealmObjects compare by identity
            objects.add(object);
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> c) { return new RealmQuery<>(c, objects); }
}
