/*
 * Gets X11 window and display handles for an SWT shell and embeds an X window into the GtkSocket
 * of an embedded composite, by reflectively calling SWT's internal GTK and GDK bindings. Each
 * public call looks up its bindings by name again, reads the shell's native handle from
 * Widget.handle, and walks it through widget to top-level widget to GdkWindow before asking for
 * X11 values.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.internal.reflect.Classes;
import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.internal.reflect.Methods;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Provides access to the methods from GTK library 3 used by SWT.
 */
final class GtkLibraryV3 extends GtkLibrary {

    @Override
    public long xWindow(Shell shell) {
        Method x11WindowGetter = drawingMethod("gdk_x11_window_get_xid");
        return get(x11WindowGetter, gdkWindow(shell));
    }

    @Override
    public long xDisplay(Shell shell) {
        Method gdkDisplayGetter = drawingMethod("gdk_window_get_display");
        Method xDisplayGetter = drawingMethod("gdk_x11_display_get_xdisplay");

        // Order matters: the GdkWindow gives its GdkDisplay, and only that display handle can be
        // turned into the Xlib display pointer.
        long display = get(gdkDisplayGetter, gdkWindow(shell));
        return get(xDisplayGetter, display);
    }

    @Override
    public long socketHandle(Composite composite) {
        // Only composites with the SWT.EMBEDDED style bit own a socket, so any other composite
        // fails here before the field is read.
        if ((composite.getStyle() & SWT.EMBEDDED) == 0) {
            throw new IllegalArgumentException("Only Composite with SWT.EMBEDDED has GtkSocket");
        }
        Field field = Fields.declaredField(Composite.class, "socketHandle");
        return (long) Fields.value(composite, field);
    }

    @Override
    public void embedToSocket(Composite composite, long xWindow) {
        Method socketAdder = toolkitMethod("gtk_socket_add_id");
        // Calling socketHandle here repeats the style check, so a composite without SWT.EMBEDDED
        // throws IllegalArgumentException before gtk_socket_add_id runs.
        Methods.invoke(null, socketAdder, socketHandle(composite), xWindow);
    }

    private long gdkWindow(Shell shell) {
        Method gtkTopLevelGetter = toolkitMethod("gtk_widget_get_toplevel");
        Method gtkWindowGetter = toolkitMethod("gtk_widget_get_window");

        // The shell's handle is first resolved to its top-level widget, and that widget is what
        // yields the GdkWindow.
        long topLevelWidget = get(gtkTopLevelGetter, shell);
        return get(gtkWindowGetter, topLevelWidget);
    }

    private long widget(Shell shell) {
        Field handleField = Fields.declaredField(Widget.class, "handle");
        return (long) Fields.value(shell, handleField);
    }

    private Method drawingMethod(String methodName) {
        Class<?> gdk = gdk();
        return methodIn(gdk, methodName);
    }

    /**
     * Looks in GTK first, then GTK3; methodIn throws IllegalStateException if neither class has
     * the function.
     */
    private Method toolkitMethod(String methodName) {
        // Newer SWT versions keep the GTK 3 only functions in their own class.
        return Methods.findPublicMethodByName(gtk(), methodName)
                      .orElseGet(() -> methodIn(gtk3(), methodName));
    }

    /**
     * Turns the shell into its native handle, then hands off to the base get, which passes that
     * handle as the only argument of a static call.
     */
    private long get(Method method, Shell shell) {
        return get(method, widget(shell));
    }

    private Class<?> gtk() {
        return Classes.forName("org.eclipse.swt.internal.gtk.GTK");
    }

    private Class<?> gtk3() {
        return Classes.forName("org.eclipse.swt.internal.gtk3.GTK3");
    }

    private Class<?> gdk() {
        return Classes.forName("org.eclipse.swt.internal.gtk.GDK");
    }
}
