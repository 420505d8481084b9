package com.teamdev.jxbrowser.internal.reflect;

import com.teamdev.jxbrowser.internal.util.ReflectionException;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

/**
 * Looks methods up and calls them by reflection, for the views' calls into toolkit internals: the
 * name the SWT view's GTK helpers (070) call. The lookup takes the class's public members, those it
 * inherits from interfaces too; a call goes through {@link ReflectionUtil}.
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
        return ReflectionUtil.invoke(object, method, arguments);
    }
}
