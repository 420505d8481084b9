package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A SWT control which has a native window handle and provides the {@code Shell} that owns it.
 */
interface NativeAwareControl {

    /**
     * Returns a platform native window handle.
     *
     * @return a native window handle for the platform
     */
    default long nativeHandle() {
        // The default casts this to Control, so an implementation that is not a Control must
        // override it, as NativeAwareShell does.
        return NativeWindow.handle((Control) this);
    }

    /**
     * Returns a {@link Shell} which owns this control directly or indirectly.
     *
     * @return the shell which owns this control
     */
    Shell getShell();
}
