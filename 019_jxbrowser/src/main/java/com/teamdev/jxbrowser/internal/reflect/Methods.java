package com.teamdev.jxbrowser.internal.reflect;

import com.teamdev.jxbrowser.internal.util.ReflectionException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

/**
 * Looks methods up and calls them by reflection, for the views' calls into toolkit internals.
 */
public final class Methods {

    private Methods() {
    }

    /**
     * The public method of the class with the given name, if it has one.
     */
    public static Optional<Method> findPublicMethodByName(Class<?> cls, String name) {
        return Arrays.stream(cls.getMethods())
                     .filter(method -> method.getName().equals(name))
                     .findFirst();
    }

    /**
     * Calls the method on the object ({@code null} for a static method) with the arguments.
     *
     * @throws ReflectionException if the method cannot be called or throws
     */
    public static Object invoke(Object object, Method method, Object... arguments) {
        try {
            return method.invoke(object, arguments);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }
}
