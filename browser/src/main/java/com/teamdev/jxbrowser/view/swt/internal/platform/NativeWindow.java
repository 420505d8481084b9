package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.widgets.Control;

/**
 * The native window handle of an SWT control: the X window on Linux, the control's own
 * {@code handle} (HWND, NSView) elsewhere.
 */
public final class NativeWindow {

    private static final WindowIdAlgorithm ALGORITHM = Environment.isLinux()
            ? new XWindowId()
            : control -> ((Number) Fields.value(control,
                    Fields.declaredField(Control.class, "handle"))).longValue();

    public static long handle(Control control) {
        return ALGORITHM.findWindowId(control);
    }

    private NativeWindow() {
    }
}
