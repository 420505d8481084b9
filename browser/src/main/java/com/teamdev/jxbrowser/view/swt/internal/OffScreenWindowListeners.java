/*
 * Keeps the off-screen render widget in step with the SWT shell that holds it: moving the shell
 * reports new bounds to the widget, and minimizing or restoring the shell does the same to the
 * browser widget. At most one shell is observed at a time, and a new one is accepted only after
 * detach.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import javax.annotation.Nullable;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.widgets.Shell;

/**
 * Listeners of the enclosed window of {@link OffScreenRenderWidget}.
 */
final class OffScreenWindowListeners {

    private final OffScreenRenderWidget widget;
    private final ControlListener shellMovedListener;
    private final ShellListener windowIconifiedListener;

    @Nullable
    private Shell observedShell;

    OffScreenWindowListeners(OffScreenRenderWidget widget) {
        this.widget = Preconditions.checkNotNull(widget);
        // The listener instances are created once so that detach removes the same objects that
        // attach added.
        shellMovedListener = new ShellMovedListener();
        windowIconifiedListener = new WindowIconifiedListener();
    }

    /**
     * Ignored while a shell is already observed, even if it is a different shell.
     */
    void attach(Shell shell) {
        if (observedShell == null) {
            observedShell = shell;
            shell.addControlListener(shellMovedListener);
            shell.addShellListener(windowIconifiedListener);
        }
    }

    /**
     * Does nothing when no shell is observed; clearing the field lets a later attach accept a
     * shell again.
     */
    void detach() {
        if (observedShell != null) {
            observedShell.removeControlListener(shellMovedListener);
            observedShell.removeShellListener(windowIconifiedListener);
            observedShell = null;
        }
    }

    private class ShellMovedListener extends ControlAdapter {
        @Override
        public void controlMoved(ControlEvent e) {
            widget.notifyBoundsUpdated();
        }
    }

    /**
     * Hides/shows the browser widget when the enclosed window is minimized/unminimized.
     */
    private class WindowIconifiedListener extends ShellAdapter {

        @Override
        public void shellIconified(ShellEvent e) {
            browserWidget().minimize();
        }

        @Override
        public void shellDeiconified(ShellEvent e) {
            browserWidget().restore();
        }

        private BrowserWidget browserWidget() {
            return widget.browserWidget();
        }
    }
}
