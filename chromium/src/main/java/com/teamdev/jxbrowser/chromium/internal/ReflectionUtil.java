package com.teamdev.jxbrowser.chromium.internal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ReflectionUtil {

    /**
     * Calls a no-argument method by name, private ones included, found on the instance's class or
     * a superclass. Every reflective failure is rethrown wrapped in RuntimeException, including an
     * exception thrown by the method itself.
     */
    public static <R, T extends Object> R invokeMethod(T instance, String methodName) {
        try {
            Class<?> methodClass = instance.getClass();
            Method method = getMethod(methodClass, methodName);
            method.setAccessible(true);
            @SuppressWarnings("unchecked")
            R result = (R) method.invoke(instance);
            return result;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks up the class chain because getDeclaredMethod only sees methods declared on that exact
     * class. Interfaces are not searched.
     */
    public static Method getMethod(Class<?> methodClass, String methodName)
            throws NoSuchMethodException {
        Class<?> clazz = methodClass;
        while (clazz != null) {
            try {
                return clazz.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException ignored) {
                // Try the superclass next
            }
            clazz = clazz.getSuperclass();
        }
        throw new NoSuchMethodException(methodName);
    }

    /**
     * A public method of that name, declared on the class or a superclass, or null.
     */
    public static Method findPublicMethodByName(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * A public field of that name, declared on the class or a superclass, or null.
     */
    public static Field findPublicFieldByName(Class<?> type, String name) {
        Field field = findFieldByName(type, name);
        return field != null && Modifier.isPublic(field.getModifiers()) ? field : null;
    }

    /**
     * A field of that name of any access, declared on the class or a superclass, or null.
     */
    public static Field findFieldByName(Class<?> type, String name) {
        for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }
}
