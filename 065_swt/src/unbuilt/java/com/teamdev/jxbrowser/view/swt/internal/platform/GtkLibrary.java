/*
 * Gives Linux SWT code native GTK and X11 handles through a lazily created shared instance, and
 * supports only GTK 3. Subclasses look up SWT's internal native functions by name with findMethod
 * and call them statically with a long handle through get.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.reflect.Methods;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * An abstract wrapper of the GTK Library
 */
public abstract class GtkLibrary {

    private static GtkLibrary library;

    GtkLibrary() {}

    @SuppressWarnings("WeakerAccess")
    public static GtkLibrary instance() {
        // On any other OS this throws IllegalStateException before any version detection.
        Preconditions.checkState(Environment.isLinux(),
                   "GtkLibrary should be used only in Linux.");
        // The first call detects the GTK version and caches the instance; later calls return the
        // cached one without detecting again.
        if (library == null) {
            GtkVersion version = GtkVersion.detect();
            if (version != GtkVersion.GTK_3) {
                throw unsupportedGtkVersion(version);
            }
            library = new GtkLibraryV3();
        }
        return library;
    }

    public abstract long xWindow(Shell shell);

    public abstract long xDisplay(Shell shell);

    public abstract long socketHandle(Composite composite);

    /**
     * Throws IllegalStateException when the class has no public method with that name, so an SWT
     * build lacking the function fails here.
     */
    Method findMethod(Class<?> clazz, String methodName) {
        return Methods.findPublicMethodByName(clazz, methodName)
                      .orElseThrow(IllegalStateException::new);
    }

    /**
     * Calls the method statically (null receiver) with one long handle and casts the result to
     * long.
     */
    long get(Method method, long argument) {
        return (long) Methods.invoke(null, method, argument);
    }

    private static RuntimeException unsupportedGtkVersion(GtkVersion version) {
        String unsupportedVersion = String.format(
                "Unsupported version of GTK: %s (SWT version: %s).", version, SWT.getVersion()
        );
        return new IllegalStateException(unsupportedVersion);
    }
}
