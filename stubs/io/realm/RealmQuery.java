// Stand-in for RealmQuery: filters stored objects by field (reflection).
package io.realm;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> type;
    private final List<RealmObject> objects;
    private Predicate<RealmObject> filter;

    RealmQuery(Class<E> type, List<RealmObject> objects) {
        this.type = type;
        this.objects = objects;
        filter = type::isInstance;
    }

    /**
     * An unknown field fails only when results are read, while Realm throws here.
     */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        filter = filter.and(o -> {
            Object v = get(o, fieldName);
            return v instanceof Number && value instanceof Number
                    ? ((Number) v).doubleValue() == ((Number) value).doubleValue() : java.util.Objects.equals(v, value);
        });
        return this;
    }

    public E findFirst() { return results().findFirst().orElse(null); }

    public Number max(String fieldName) {
        return results().map(o -> (Number) get(o, fieldName))
                .max(java.util.Comparator.comparingDouble(Number::doubleValue)).orElse(null);
    }

    private Stream<E> results() { return objects.stream().filter(filter).map(type::cast); }

    private static Object get(Object o, String fieldName) {
        try {
            return field(o, fieldName).get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Field field(Object o, String fieldName) throws NoSuchFieldException {
        Field field = o.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
