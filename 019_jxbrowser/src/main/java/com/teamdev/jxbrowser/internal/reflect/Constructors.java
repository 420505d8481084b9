package com.teamdev.jxbrowser.internal.reflect;

import com.teamdev.jxbrowser.internal.util.ReflectionException;

import java.lang.reflect.Constructor;

/**
 * Looks constructors up by reflection, for the views' calls into classes that may be absent.
 */
public final class Constructors {

    private Constructors() {
    }

    /**
     * Returns the public constructor with the given parameter types of the class of the given
     * name.
     *
     * @throws ReflectionException if there is no such class or constructor
     */
    public static Constructor<?> getConstructor(String className, Class<?>... parameterTypes) {
        try {
            return Classes.forName(className).getConstructor(parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            throw new ReflectionException(e);
        }
    }
}
