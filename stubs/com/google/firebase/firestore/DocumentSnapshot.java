// Stand-in for the cloud document database SDK: the fields of one document at read time.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentSnapshot {
    private static final Object SKIP = new Object();

    private final String path;
    private final Map<String, Object> data; // null when the document does not exist
    private final SnapshotMetadata metadata;

    DocumentSnapshot(String path, Map<String, Object> data, boolean fromCache) {
        this.path = path;
        this.data = data;
        this.metadata = new SnapshotMetadata(fromCache);
    }

    public boolean exists() {
        return data != null;
    }

    /** The last segment of the document path. */
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A mutable copy of the fields, or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) copy(data);
    }

    /** The field as a Boolean, or null when missing or not a boolean. */
    public Boolean getBoolean(String field) {
        Object value = data == null ? null : data.get(field);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    /** The field as a Timestamp, or null when missing or not a timestamp. */
    public Timestamp getTimestamp(String field) {
        Object value = data == null ? null : data.get(field);
        return value instanceof Timestamp ? (Timestamp) value : null;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    /**
     * Creates T with its no-arg constructor, then for each field calls the public one-argument
     * setter "set" + Capitalised(field) taking String, double, long, int, boolean (or their boxes)
     * or ArrayList (of String). Fields without such a setter, or whose value does not fit it, are
     * left out. Returns null when the document does not exist.
     */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        T object;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + valueType.getName(), e);
        }
        for (Map.Entry<String, Object> field : data.entrySet()) {
            String name = field.getKey();
            if (name.isEmpty()) {
                continue;
            }
            String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (Method method : valueType.getMethods()) {
                if (!method.getName().equals(setterName) || method.getParameterTypes().length != 1
                        || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                Object argument = convert(field.getValue(), method.getParameterTypes()[0]);
                if (argument == SKIP) {
                    continue;
                }
                try {
                    method.invoke(object, argument);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot call " + method, e);
                }
                break;
            }
        }
        return object;
    }

    /** The value converted for a setter parameter of the given type, or SKIP when it does not fit. */
    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return value == null || value instanceof String ? value : SKIP;
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : (value == null && type == Boolean.class ? null : SKIP);
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? (Object) ((Number) value).doubleValue()
                    : (value == null && type == Double.class ? null : SKIP);
        }
        if (type == long.class || type == Long.class) {
            if (value instanceof Number && isWhole((Number) value)) {
                return ((Number) value).longValue();
            }
            return value == null && type == Long.class ? null : SKIP;
        }
        if (type == int.class || type == Integer.class) {
            if (value instanceof Number && isWhole((Number) value)) {
                long l = ((Number) value).longValue();
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                    return (int) l;
                }
            }
            return value == null && type == Integer.class ? null : SKIP;
        }
        if (type == ArrayList.class) {
            if (value == null) {
                return null;
            }
            if (!(value instanceof List)) {
                return SKIP;
            }
            ArrayList<String> list = new ArrayList<String>();
            for (Object element : (List<?>) value) {
                if (element != null && !(element instanceof String)) {
                    return SKIP;
                }
                list.add((String) element);
            }
            return list;
        }
        return SKIP;
    }

    private static boolean isWhole(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d);
        }
        return true;
    }

    /** Deep copy into mutable LinkedHashMap / ArrayList. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object element : (List<?>) value) {
                list.add(copy(element));
            }
            return list;
        }
        return value;
    }
}
