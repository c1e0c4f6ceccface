// Stand-in for RealmSchema: stored objects by class name.
package io.realm;

import java.util.List;
import java.util.stream.Collectors;

public class RealmSchema {

    private final List<RealmObject> objects;

    RealmSchema(List<RealmObject> objects) { this.objects = objects; }

    /**
     * Unknown names give an empty schema; Realm returns null.
     */
    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(objects.stream()
                .filter(o -> o.getClass().getSimpleName().equals(className)).collect(Collectors.toList()));
    }
}
