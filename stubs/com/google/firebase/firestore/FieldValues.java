// Part of the Cloud Firestore stand-in (not the real library): how the in-process store keeps,
// orders and maps field values.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FieldValues {

    private FieldValues() {
    }

    static Map<String, Object> normalizeMap(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (!(entry.getKey() instanceof String)) {
                throw new IllegalArgumentException("Invalid data. Map keys must be strings, got " + entry.getKey());
            }
            result.put((String) entry.getKey(), normalize(entry.getValue()));
        }
        return result;
    }

    /**
     * The stored form of a written value: whole numbers become Long, decimals Double, dates and
     * server timestamps Timestamp, maps and lists copies of themselves.
     */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof FieldValue.ServerTimestampValue) {
            return Timestamp.now();
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            return normalizeMap((Map<?, ?>) value);
        }
        // Lists inside lists are accepted here, whereas Firestore rejects them with "Nested arrays
        // are not supported".
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(normalize(item));
            }
            return list;
        }
        // Object arrays are stored as lists here, whereas Firestore's Android client refuses to
        // serialize arrays and asks for lists instead.
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Object[]) value) {
                list.add(normalize(item));
            }
            return list;
        }
        throw new IllegalArgumentException("Invalid data. Unsupported type: " + value.getClass().getName());
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    /**
     * Sets a dotted field path such as "a.b", creating the maps along the way.
     */
    @SuppressWarnings("unchecked")
    static void putPath(Map<String, Object> data, String path, Object value) {
        String[] names = path.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < names.length - 1; i++) {
            Object next = current.get(names[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(names[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(names[names.length - 1], value);
    }

    static boolean hasPath(Map<String, Object> data, String path) {
        Map<?, ?> current = data;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            if (current == null || !current.containsKey(names[i])) {
                return false;
            }
            if (i < names.length - 1) {
                Object next = current.get(names[i]);
                current = next instanceof Map ? (Map<?, ?>) next : null;
            }
        }
        return true;
    }

    static Object getPath(Map<String, Object> data, String path) {
        Object current = data;
        for (String name : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(name);
        }
        return current;
    }

    /**
     * Firestore's order of types: null, booleans, numbers, timestamps, strings, lists, maps.
     */
    static int compare(Object first, Object second) {
        int byType = Integer.compare(typeRank(first), typeRank(second));
        if (byType != 0 || first == null) {
            return byType;
        }
        if (first instanceof Boolean) {
            return ((Boolean) first).compareTo((Boolean) second);
        }
        if (first instanceof Long && second instanceof Long) {
            return ((Long) first).compareTo((Long) second);
        }
        if (first instanceof Number) {
            // Double.compare sorts NaN above every number here, whereas Firestore sorts NaN before
            // all other numbers.
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if (first instanceof Timestamp) {
            return ((Timestamp) first).compareTo((Timestamp) second);
        }
        if (first instanceof String) {
            return ((String) first).compareTo((String) second);
        }
        if (first instanceof List) {
            List<?> firstList = (List<?>) first;
            List<?> secondList = (List<?>) second;
            for (int i = 0; i < Math.min(firstList.size(), secondList.size()); i++) {
                int result = compare(firstList.get(i), secondList.get(i));
                if (result != 0) {
                    return result;
                }
            }
            return Integer.compare(firstList.size(), secondList.size());
        }
        // In this stub all maps compare as equal, whereas Firestore orders maps by their keys and
        // then their values.
        return 0;
    }

    private static int typeRank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Timestamp) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        if (value instanceof List) {
            return 5;
        }
        return 6;
    }

    /**
     * Maps document fields onto the fields of the same name, including private and final ones
     * such as those of a Kotlin data class; fields the document lacks keep the constructor's
     * values.
     */
    static <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        T instance;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + valueType.getName()
                    + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. " + e, e);
        }
        for (Class<?> type = valueType; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !data.containsKey(field.getName())) {
                    continue;
                }
                Object value = convert(data.get(field.getName()), field.getGenericType(), field.getName());
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(instance, value);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Could not deserialize object. Cannot set field " + field.getName(), e);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type targetType, String name) {
        if (value == null) {
            return null;
        }
        Class<?> target = rawClass(targetType);
        if (target == Object.class) {
            return copy(value);
        }
        if (target == String.class && value instanceof String) {
            return value;
        }
        if ((target == boolean.class || target == Boolean.class) && value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (target == long.class || target == Long.class) {
                return number.longValue();
            }
            if (target == int.class || target == Integer.class) {
                // This stub has no range check, unlike Firestore, which throws when a value is
                // outside the 32-bit range. For example, a stored Long of 3000000000 becomes
                // -1294967296 here.
                return number.intValue();
            }
            if (target == double.class || target == Double.class) {
                return number.doubleValue();
            }
            if (target == float.class || target == Float.class) {
                return number.floatValue();
            }
            if (target == short.class || target == Short.class) {
                return number.shortValue();
            }
            if (target == byte.class || target == Byte.class) {
                return number.byteValue();
            }
        }
        if (value instanceof Timestamp) {
            if (target == Date.class) {
                return ((Timestamp) value).toDate();
            }
            if (target == Timestamp.class) {
                return value;
            }
        }
        if (target.isEnum() && value instanceof String) {
            return Enum.valueOf((Class<? extends Enum>) target, (String) value);
        }
        if (Map.class.isAssignableFrom(target) && value instanceof Map) {
            Type valueArgument = typeArgument(targetType, 1);
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), valueArgument, name + "." + entry.getKey()));
            }
            return map;
        }
        if ((target == List.class || target == Collection.class || target == ArrayList.class) && value instanceof List) {
            Type itemArgument = typeArgument(targetType, 0);
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(convert(item, itemArgument, name));
            }
            return list;
        }
        if (value instanceof Map && !target.isPrimitive() && !target.getName().startsWith("java.")) {
            return toObject((Map<String, Object>) value, target);
        }
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + target.getName() + " (found in field '" + name + "')");
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }
}
