/*
 * Chooses how to wrap a native NSView pointer as an AWT Component, based on the running Java
 * specification version.
 */
package com.teamdev.jxbrowser.mac.cocoa.awt;

import java.awt.Component;
import java.lang.reflect.Constructor;

public class CocoaComponentFactory {

    public static Component create(long nsViewPtr) {
        // Versions are compared as floats: "1.8" gives 1.8 and takes this branch, "1.6" takes the
        // reflective branch below, and "1.4" ends in the exception.
        if (getSpecificationVersion() >= 1.7f) {
            return new MyCocoaComponent(nsViewPtr);
        } else if (getSpecificationVersion() >= 1.5f && getSpecificationVersion() <= 1.6f) {
            return createAppleComponent(nsViewPtr);
        } else {
            throw new IllegalStateException("Unsupported JDK version (1.5 <= JDK <= 1.7).");
        }
    }

    private static Component createAppleComponent(long nsViewPtr) {
        try {
            // The class is loaded by name, so it is looked up only when this branch runs, and any
            // failure is rethrown unchecked.
            Class<?> clazz = Class.forName("com.teamdev.jxbrowser.mac.cocoa.awt.AppleCocoaComponent");
            Constructor<?> constructor = clazz.getConstructor(long.class);
            return (Component) constructor.newInstance(nsViewPtr);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Float getSpecificationVersion() {
        String versionString = System.getProperty("java.specification.version");
        return Float.valueOf(versionString);
    }
}
