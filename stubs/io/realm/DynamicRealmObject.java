// Stand-in for DynamicRealmObject: sets a field (reflection).
package io.realm;

public class DynamicRealmObject {

    private final RealmObject object;

    DynamicRealmObject(RealmObject object) { this.object = object; }

    public void setInt(String fieldName, long value) {
        try {
            // Truncates to int; Realm keeps the full long.
            RealmQuery.field(object, fieldName).setInt(object, (int) value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
