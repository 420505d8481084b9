/*
 * Resolves X11 window and display handles for SWT shells, and the GtkSocket of embedded
 * composites, by reflection on SWT's internal GTK and GDK classes and private fields. Each call
 * looks up the classes and methods again. For windows the chain is: the shell's handle field, then
 * its top-level GTK widget, then the GDK window, then the X11 id or display.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.internal.reflect.Classes;
import com.teamdev.jxbrowser.internal.reflect.Fields;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

class GtkLibraryV3 extends GtkLibrary {

    @Override
    public long xWindow(Shell shell) {
        Class<?> GDK = gdk();
        Method x11WindowGetter = findMethod(GDK, "gdk_x11_window_get_xid");
        // Applies gdk_x11_window_get_xid to the GDK window of the shell's top-level widget.
        long xWindow = get(x11WindowGetter, gdkWindow(shell));
        return xWindow;
    }

    @Override
    public long xDisplay(Shell shell) {
        Class<?> GDK = gdk();
        Method gdkDisplayGetter = findMethod(GDK, "gdk_window_get_display");
        Method xDisplayGetter = findMethod(GDK, "gdk_x11_display_get_xdisplay");
        // Takes two steps: first the GDK display owning the window, then that display's X display
        // pointer.
        long display = get(gdkDisplayGetter, gdkWindow(shell));
        long xDisplay = get(xDisplayGetter, display);
        return xDisplay;
    }

    @Override
    public long socketHandle(Composite composite) {
        // Only SWT.EMBEDDED composites have the socket field set; any other composite gets
        // IllegalArgumentException.
        boolean declaredEmbedded = (composite.getStyle() & SWT.EMBEDDED) != 0;
        if (!declaredEmbedded) {
            throw new IllegalArgumentException("Only Composite with SWT.EMBEDDED has GtkSocket");
        }
        Field field = Fields.declaredField(Composite.class, "socketHandle");
        return (long) Fields.value(composite, field);
    }

    private long gdkWindow(Shell shell) {
        Class<?> GTK = gtk();
        Method gtkTopLevelGetter = findMethod(GTK, "gtk_widget_get_toplevel");
        Method gtkWindowGetter = findMethod(GTK, "gtk_widget_get_window");
        // The shell's widget handle gives its top-level widget, whose GDK window is then fetched.
        long topLevelWidget = get(gtkTopLevelGetter, shell);
        long gdkWindow = get(gtkWindowGetter, topLevelWidget);
        return gdkWindow;
    }

    private long widget(Shell shell) {
        Field handleField = Fields.declaredField(Widget.class, "handle");
        return (long) Fields.value(shell, handleField);
    }

    /**
     * Reads the shell's handle field, then passes it to the base class's long-argument get.
     */
    private long get(Method method, Shell shell) {
        return get(method, widget(shell));
    }

    private Class<?> gtk() {
        return Classes.forName("org.eclipse.swt.internal.gtk.GTK");
    }

    private Class<?> gdk() {
        return Classes.forName("org.eclipse.swt.internal.gtk.GDK");
    }
}
