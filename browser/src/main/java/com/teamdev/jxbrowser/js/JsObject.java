package com.teamdev.jxbrowser.js;

import java.util.List;
import java.util.Optional;

/**
 * A JavaScript object of a frame's page.
 */
public interface JsObject {

    List<String> propertyNames();

    List<String> ownPropertyNames();

    boolean hasProperty(String propertyName);

    <T> Optional<T> property(String propertyName);

    boolean putProperty(String propertyName, Object value);

    boolean removeProperty(String propertyName);

    /**
     * Calls the object's method with the arguments and returns its result.
     *
     * @throws JsException when the method throws
     */
    <T> T call(String methodName, Object... args);
}
