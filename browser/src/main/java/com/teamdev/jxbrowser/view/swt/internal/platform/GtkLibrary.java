package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.reflect.Methods;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * An access point for the GTK library used by SWT.
 */
public abstract class GtkLibrary {

    /**
     * volatile lets the double-checked initialization in instance() publish a fully built object
     * to other threads.
     */
    private static volatile GtkLibrary library;

    /**
     * Obtains a {@link GtkLibrary} that corresponds to the version of GTK used by SWT.
     */
    public static GtkLibrary instance() {
        // Checked on every call, before the cached instance is read.
        Preconditions.checkState(Environment.isLinux(), "GtkLibrary should be used only in Linux.");
        if (library == null) {
            synchronized (GtkLibrary.class) {
                if (library == null) {
                    GtkVersion version = GtkVersion.detect();
                    // Only GTK 3 is supported. For any other version nothing is cached, so each
                    // call detects the version again and throws.
                    if (version != GtkVersion.GTK_3) {
                        throw unsupportedGtkVersion(version);
                    }
                    library = new GtkLibraryV3();
                }
            }
        }
        return library;
    }

    /**
     * Prevents the extension of this class outside of package.
     */
    GtkLibrary() {
    }

    /**
     * Obtains a window used by SWT shell.
     *
     * @param shell SWT shell
     * @return the window
     */
    public abstract long xWindow(Shell shell);

    /**
     * Obtains a display used by SWT shell.
     *
     * @param shell SWT shell
     * @return the display
     */
    public abstract long xDisplay(Shell shell);

    /**
     * Obtains GtkSocket handle used to embed and display content of native window.
     * <p>
     * NOTE: This method should be used to get socket handle only from SWT Composite
     * that has {@link SWT#EMBEDDED} style, otherwise {@link IllegalArgumentException}
     * will be thrown
     *
     * @param composite SWT composite with {@link SWT#EMBEDDED}
     * @return the socket handle
     */
    public abstract long socketHandle(Composite composite);

    /**
     * Embeds the X window into the GtkSocket of the SWT composite with {@link SWT#EMBEDDED}.
     *
     * @param composite SWT composite with {@link SWT#EMBEDDED}
     * @param xWindow   the X window to embed
     */
    public abstract void embedToSocket(Composite composite, long xWindow);

    /**
     * Obtains the specified method from the class in runtime.
     *
     * @param clazz      the class that contains the method
     * @param methodName the method name, not null or empty
     * @return the method
     * @throws IllegalStateException when the specified method is not present in the given class
     */
    final Method methodIn(Class<?> clazz, String methodName) {
        // The method must be public. The IllegalStateException thrown when it is missing carries
        // no message.
        return Methods.findPublicMethodByName(clazz, methodName)
                      .orElseThrow(IllegalStateException::new);
    }

    /**
     * Returns value of the passed {@code method} by giving to it {@code widget} handle as a parameter.
     *
     * @param method {@link Method} that should be called, not {@code null}
     * @param widget the handle to be passed to method
     * @return {@code long} value returned by the method
     */
    long get(Method method, long widget) {
        Object[] arguments = {widget};
        // The null receiver requires a static method, and the result is unboxed, so the method
        // must return long.
        return (long) Methods.invoke(null, method, arguments);
    }

    /**
     * Includes the SWT version so the GTK version can be matched against the SWT build.
     */
    private static RuntimeException unsupportedGtkVersion(GtkVersion version) {
        String unsupportedVersion = String.format(
                "Unsupported version of GTK: %s (SWT version: %s).", version, SWT.getVersion()
        );
        return new IllegalStateException(unsupportedVersion);
    }
}
