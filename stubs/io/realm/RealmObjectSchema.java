// Stand-in for RealmObjectSchema: transforms stored objects.
package io.realm;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final java.util.List<RealmObject> objects;

    RealmObjectSchema(java.util.List<RealmObject> objects) { this.objects = objects; }

    // The Java class declares every field already.
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) { return this; }

    public RealmObjectSchema transform(Function function) { objects.forEach(o -> function.apply(new DynamicRealmObject(o))); return this; }
}
