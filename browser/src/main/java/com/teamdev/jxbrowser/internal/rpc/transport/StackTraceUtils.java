package com.teamdev.jxbrowser.internal.rpc.transport;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages of the calls that started an engine, sent with the licence key.
 */
final class StackTraceUtils {

    /**
     * The packages of the stack's classes, in the order of the stack, each once, one a line.
     */
    static String packagesCallStack(List<StackTraceElement> stack) {
        Set<String> packages = new LinkedHashSet<>();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            int dot = className.lastIndexOf('.');
            packages.add(dot < 0 ? "" : className.substring(0, dot));
        }
        return String.join("\n", packages);
    }

    private StackTraceUtils() {
    }
}
