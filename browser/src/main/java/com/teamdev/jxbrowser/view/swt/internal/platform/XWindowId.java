/*
 * Finds the X11 window ID of an SWT control on Linux: shells get it from the GTK library, other
 * composites from a private SWT field read by reflection, and any other control raises an error.
 */
package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Field;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

final class XWindowId implements WindowIdAlgorithm {

    @Override
    public long findWindowId(Control control) {
        // Non-Linux systems fail here with IllegalStateException before any lookup.
        Preconditions.checkState(Environment.isLinux());
        // Shell is tested first because SWT's Shell is itself a Composite and would otherwise take
        // the embedded-field path.
        if (control instanceof Shell) {
            Shell shell = (Shell) control;
            return shellHandle(shell);
        }
        if (control instanceof Composite) {
            return embeddedHandle(control);
        }
        throw new IllegalStateException("Failed to find SWT control X Window handle");
    }

    private long shellHandle(Shell shell) {
        return GtkLibrary.instance().xWindow(shell);
    }

    private long embeddedHandle(Control control) {
        // The X window of an embedded composite is kept in a non-public SWT field.
        Field field = Fields.declaredField(Composite.class, "embeddedHandle");
        // The reflected value is cast straight to long.
        return (long) Fields.value(control, field);
    }
}
