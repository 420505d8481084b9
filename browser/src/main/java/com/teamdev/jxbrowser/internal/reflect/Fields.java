package com.teamdev.jxbrowser.internal.reflect;

import com.teamdev.jxbrowser.internal.util.ReflectionException;

import java.lang.reflect.Field;

/**
 * Reads fields by reflection, for the views' calls into toolkits that may be absent.
 */
public final class Fields {

    private Fields() {
    }

    /**
     * Returns the field of the given name declared by the class, made accessible.
     *
     * @throws ReflectionException if the class declares no such field
     */
    public static Field declaredField(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException | RuntimeException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Returns the value of the field in the object ({@code null} for a static field).
     *
     * @throws ReflectionException if the field cannot be read
     */
    public static Object value(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ReflectionException(e);
        }
    }
}
