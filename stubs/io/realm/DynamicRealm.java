// Stand-in for DynamicRealm: the store a migration sees.
package io.realm;

public class DynamicRealm {

    private final java.util.List<RealmObject> objects;

    DynamicRealm(java.util.List<RealmObject> objects) { this.objects = objects; }

    public RealmSchema getSchema() { return new RealmSchema(objects); }
}
