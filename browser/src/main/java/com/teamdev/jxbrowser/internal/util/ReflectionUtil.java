package com.teamdev.jxbrowser.internal.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The utility class for working with reflection.
 */
public final class ReflectionUtil {

    /**
     * Looks up a declared {@link Method method} of the class with the specified method name
     * and parameter types.
     *
     * @param cls            the class to seek method in
     * @param methodName     the name of method of interest
     * @param parameterArray the list of parameters
     * @return the method of interest
     * @throws ReflectionException if a matching method is not found
     */
    public static Method getMethod(Class<?> cls,
                                   String methodName,
                                   Class... parameterArray) {
        // getDeclaredMethod finds methods declared on cls itself at any access level, but not
        // inherited ones. Only NoSuchMethodException is caught here.
        try {
            return cls.getDeclaredMethod(methodName, parameterArray);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Looks up a declared {@link Method method} of the class with the specified method name
     * and parameter types.
     *
     * @param className      the name of the class to seek method in
     * @param methodName     the name of method of interest
     * @param parameterArray the list of parameters
     * @return the method of interest
     * @throws ReflectionException if the class or a matching method is not found
     */
    public static Method getMethod(String className, String methodName, Class... parameterArray) {
        // Class.forName(String) loads and initializes the named class, so its static initializers
        // run on the first lookup.
        try {
            Class<?> cls = Class.forName(className);
            return cls.getDeclaredMethod(methodName, parameterArray);
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Looks up a public {@link Constructor constructor} with the specified parameter types.
     *
     * @param className      the name of the class to seek constructor in
     * @param parameterArray the list of parameters
     * @return the constructor of interest
     * @throws ReflectionException if the class or a matching constructor is not found
     */
    public static Constructor<?> getConstructor(String className, Class... parameterArray) {
        // getConstructor matches public constructors only. A private or package-private one ends
        // in NoSuchMethodException, which is rethrown as ReflectionException.
        try {
            Class<?> cls = Class.forName(className);
            return cls.getConstructor(parameterArray);
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Looks up a public {@link Constructor constructor} with the specified parameter types.
     *
     * @param cls            the class to seek constructor in
     * @param parameterArray the list of parameters
     * @return the constructor of interest
     * @throws ReflectionException if a matching constructor is not found
     */
    public static Constructor<?> getConstructor(Class<?> cls, Class... parameterArray) {
        // Only public constructors are found, the same as the class-name overload.
        try {
            return cls.getConstructor(parameterArray);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Looks up a declared {@link Method method} of the class with the specified method name
     * and parameter types.
     *
     * @param className      the name of the class to seek method in
     * @param methodName     the name of method of interest
     * @param parameterArray the list of parameters
     * @return the method of interest if method is found, otherwise an empty {@link Optional}
     */
    public static Optional<Method> findMethod(String className,
                                              String methodName,
                                              Class... parameterArray) {
        // A missing class and a missing method both become an empty Optional, so callers cannot
        // tell the two apart.
        try {
            Method method = getMethod(className, methodName, parameterArray);
            return Optional.of(method);
        } catch (ReflectionException e) {
            return Optional.empty();
        }
    }

    /**
     * Creates new instance of the provided {@code constructor} with the specified {@code arguments}.
     *
     * @param constructor the constructor to invoke
     * @param arguments   arguments
     * @return a new instance
     * @throws ReflectionException if instance cannot be created
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Constructor constructor, Object... arguments) {
        // An exception thrown by the constructor body arrives as InvocationTargetException and is
        // wrapped. The cast is unchecked, so a wrong T only fails at the caller's assignment as
        // ClassCastException.
        try {
            return (T) constructor.newInstance(arguments);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Invokes the provided {@code method} with the specified {@code arguments} and returns
     * the result of invocation.
     *
     * @param object    the object that owns the method
     * @param method    the method to invoke
     * @param arguments arguments
     * @return the result of the invocation
     * @throws ReflectionException if method cannot be invoked
     */
    @SuppressWarnings("unchecked")
    public static <T> T invoke(Object object, Method method, Object... arguments) {
        // For a static method, object is ignored and may be null. Primitive results come back
        // boxed, and the unchecked cast defers any type mismatch to the caller.
        try {
            return (T) method.invoke(object, arguments);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Finds the public method in the specified class and its superclasses.
     *
     * @param cls        the class to examine
     * @param methodName the name of the method to find
     * @return the first public method matching the specified {@code methodName} or
     * {@link Optional#empty()}
     */
    public static Optional<Method> findPublicMethodByName(Class<?> cls, String methodName) {
        // Methods of cls are collected before those of its superclasses, so the first match is the
        // most derived one. The order of overloads within one class follows getDeclaredMethods,
        // which is unspecified.
        List<Method> result = new ArrayList<>();
        findPublicMethodsByName(cls, methodName, result);
        if (result.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(result.get(0));
    }

    /**
     * Walks only the superclass chain, so interfaces and their default methods are never examined.
     * Recursion stops when getSuperclass returns null, as it does for Object and for interfaces.
     */
    private static void findPublicMethodsByName(Class<?> cls,
                                                String methodName,
                                                List<Method> result) {
        Method[] methods = cls.getDeclaredMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName) && Modifier.isPublic(method.getModifiers())) {
                result.add(method);
            }
        }
        Class<?> superclass = cls.getSuperclass();
        if (superclass != null) {
            findPublicMethodsByName(superclass, methodName, result);
        }
    }

    /**
     * Private so this holder of static helpers cannot be instantiated.
     */
    private ReflectionUtil() {
    }
}
