package com.teamdev.jxbrowser.callback.internal;

import com.teamdev.jxbrowser.callback.AsyncCallback;
import com.teamdev.jxbrowser.callback.Callback;
import com.teamdev.jxbrowser.callback.SyncCallback;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the parameter and action types of a callback type.
 */
public final class CallbackUtil {

    private CallbackUtil() {
    }

    /**
     * The class of the parameters of {@code callbackClass}: the first type argument it gives to
     * {@link SyncCallback} or {@link AsyncCallback}.
     */
    public static Class<?> determineRequestClass(Class<? extends Callback> callbackClass) {
        return typeArgument(callbackClass, 0);
    }

    /**
     * The class of the action of an asynchronous {@code callbackClass}: the second type argument
     * it gives to {@link AsyncCallback}.
     */
    public static Class<?> determineActionClass(Class<? extends Callback> callbackClass) {
        return typeArgument(callbackClass, 1);
    }

    private static Class<?> typeArgument(Class<?> type, int index) {
        for (Type superType : type.getGenericInterfaces()) {
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Type argument = parameterized.getActualTypeArguments()[index];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
            Class<?> raw = superType instanceof ParameterizedType
                           ? (Class<?>) ((ParameterizedType) superType).getRawType()
                           : (Class<?>) superType;
            if (Callback.class.isAssignableFrom(raw) && raw != Callback.class) {
                Class<?> found = typeArgumentOrNull(raw, index);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalArgumentException("No parameter types in " + type);
    }

    private static Class<?> typeArgumentOrNull(Class<?> type, int index) {
        try {
            return typeArgument(type, index);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
