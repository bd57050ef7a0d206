/*
 * Maps enum constants to the integer ids given by their PersistById annotations, and back again.
 * Both directions come from one CacheEntry per enum class, built on first use and kept in a static
 * map that only the synchronized getCacheFor reads or writes. valuesOf hands out a facade that
 * resolves ids on each call, and getId resolves a constant to its id; both throw
 * IllegalArgumentException for an unknown id or value. Building an entry throws
 * IllegalArgumentException if any constant lacks the annotation or two constants share an id; in
 * that case nothing is cached, so every later call tries again and fails the same way.
 */
package com.dorrarex.components.dto;

import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for working with @PersistById enums
 */
public class PersistEnum {
    private static Map<Class<? extends Enum>, CacheEntry> mCache = new HashMap<Class<? extends Enum>, CacheEntry>();

    /**
     * Lookup of enum values by their persisted id
     */
    public static interface PersistableEnumValues<T> {
        T getById(int id);
    }

    /**
     * Obtain enum values facade for looking up values by id
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum> PersistableEnumValues<T> valuesOf(final Class<T> type) {
        return new PersistableEnumValues<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T getById(int id) {
                // The cache is looked up on each call rather than when valuesOf runs, so the enum
                // is only scanned on the first getById.
                Enum enumValue = getCacheFor(type).idsToValues.get(id);
                if (enumValue == null) {
                    throw new IllegalArgumentException("No value for " + id + " found in " + type.getSimpleName());
                }
                return (T) enumValue;
            }
        };
    }

    /**
     * Get enum value id
     */
    public static <T extends Enum> int getId(T value) {
        // getDeclaringClass is used rather than getClass because a constant with its own body is
        // an anonymous subclass, and that subclass would get a separate, empty cache entry.
        Integer result = getCacheFor((Class<? extends Enum>) value.getDeclaringClass()).valuesToIds.get(value);
        if (result == null) {
            throw new IllegalArgumentException("Id for value " + value.name() + " id not found. Has it " + PersistById.class
                    + " annotation?");
        }
        return result;
    }

    private synchronized static CacheEntry getCacheFor(Class<? extends Enum> value) {
        CacheEntry result = mCache.get(value);
        if (result == null) {
            result = new CacheEntry(value);
            mCache.put(value, result);
        }
        return result;
    }

    private static class CacheEntry {
        final Map<Integer, Enum> idsToValues = new HashMap<Integer, Enum>();
        final Map<Enum, Integer> valuesToIds;

        CacheEntry(Class<? extends Enum> classValue) {
            valuesToIds = new EnumMap(classValue);
            // Enum constants are public static fields, so getFields sees them all; isEnumConstant
            // then skips any other public fields the enum declares.
            for (Field field : classValue.getFields()) {
                if (field.isEnumConstant()) {
                    Enum value = null;
                    try {
                        field.setAccessible(true);
                        value = (Enum) field.get(null);
                    } catch (IllegalAccessException e) {

                    }
                    PersistById idTag = field.getAnnotation(PersistById.class);
                    if (idTag == null) {
                        throw new IllegalArgumentException(String.format(
                                "All enum values should have %s annotation to be persisted, but %s doesn't", PersistById.class, value));
                    }
                    int id = idTag.value();
                    // put returns the previous mapping. For example, if two constants are both
                    // annotated with @PersistById(1), the second put returns the first constant
                    // and the collision is reported.
                    Enum oldValue = idsToValues.put(id, value);
                    if (oldValue != null) {
                        throw new IllegalArgumentException(String.format("Identifier collision id=%d for %s and %s", id,
                                value.name(), oldValue.name()));
                    }
                    valuesToIds.put(value, id);
                }
            }
        }
    }
}
