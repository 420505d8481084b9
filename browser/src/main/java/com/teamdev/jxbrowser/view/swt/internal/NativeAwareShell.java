/*
 * Adapts a plain Shell to NativeAwareControl so that DisplayWatcher can attach to it.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

import org.eclipse.swt.widgets.Shell;

/**
 * {@link NativeAwareControl} implementation which is simply wrapping a {@code Shell}.
 */
final class NativeAwareShell implements NativeAwareControl {

    private final Shell shell;

    NativeAwareShell(Shell shell) {
        this.shell = shell;
    }

    @Override
    public long nativeHandle() {
        // Overridden because the default casts this wrapper to Control, which would fail, so the
        // wrapped shell supplies the handle.
        return NativeWindow.handle(shell);
    }

    @Override
    public Shell getShell() {
        return shell.getShell();
    }
}
