package com.teamdev.jxbrowser.internal.reflect;

import com.teamdev.jxbrowser.internal.util.ReflectionException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Makes instances of types by reflection, for the views' calls into classes that may be absent.
 */
public final class Types {

    private Types() {
    }

    /**
     * Returns a new instance made by the constructor with the given arguments.
     *
     * @throws ReflectionException if the constructor cannot be called or fails
     */
    public static Object newInstance(Constructor<?> constructor, Object[] arguments) {
        try {
            return constructor.newInstance(arguments);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException
                 | IllegalArgumentException e) {
            throw new ReflectionException(e);
        }
    }
}
