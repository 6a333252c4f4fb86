package com.here.android.mpa.internal;

/**
 * Initialises a public class, whose static block hands its converters to the internal class.
 */
final class ClassRegistry {
    static void register(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
