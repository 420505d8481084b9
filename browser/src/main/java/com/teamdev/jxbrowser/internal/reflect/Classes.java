package com.teamdev.jxbrowser.internal.reflect;

import com.teamdev.jxbrowser.internal.util.ReflectionException;

/**
 * Looks classes up by name, for the views' calls into toolkits that may be absent.
 */
public final class Classes {

    private Classes() {
    }

    /**
     * Returns the class of the given name.
     *
     * @throws ReflectionException if there is no such class
     */
    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            throw new ReflectionException(e);
        }
    }
}
