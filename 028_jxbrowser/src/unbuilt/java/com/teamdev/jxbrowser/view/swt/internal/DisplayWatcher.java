/*
 * Tracks which display the shell of an SWT control is on and reports that display's id and scale
 * factor to the listener held by the base watcher. attach stores the control's shell and native
 * window handle, adds a move and resize listener to the shell, and reports the current display at
 * once. After that, every move or resize of the shell reports the display again. detach removes
 * the shell listener and clears the attached flag, so a control with a different handle can be
 * attached. On Linux both calls return at once, and under a headless toolkit newInstance returns a
 * watcher whose attach and detach do nothing.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ScaleFactor;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.ui.HeadlessToolkits;
import com.teamdev.jxbrowser.os.Environment;

import java.util.function.Consumer;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * The SWT implementation of the {@link DisplayWatcher}.
 */
class DisplayWatcher extends com.teamdev.jxbrowser.internal.DisplayWatcher<NativeAwareControl> {

    /**
     * A single listener instance is kept so that detach removes exactly the object that attach
     * added to the shell.
     */
    private final ShellListener shellListener = new ShellListener();

    /**
     * Both fields come from the latest successful attach and are left as they are after detach;
     * windowHandle is what the display lookup reads.
     */
    private Shell shell;
    private long windowHandle;

    /**
     * Tells whether this watcher is attached to a SWT {@link Shell} or not.
     */
    private boolean attached = false;

    private DisplayWatcher(Consumer<com.teamdev.jxbrowser.internal.Display> listener) {
        super(listener);
    }

    /**
     * The listener is checked for null before the headless check, so a null listener fails even
     * when the no-op watcher would be returned.
     */
    static DisplayWatcher newInstance(Consumer<com.teamdev.jxbrowser.internal.Display> listener) {
        Preconditions.checkNotNull(listener);
        if (HeadlessToolkits.isHeadlessToolkit()) {
            return new NopDisplayWatcher();
        }
        return new DisplayWatcher(listener);
    }

    /**
     * Asks the toolkit library which display holds the stored window handle, looks up that
     * display's scale factor, and passes both to the base class as a new Display.
     */
    private void notifyControlStateChanged() {
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.instance();
        String displayId = toolkitLibrary.getDisplayIdForWindow(windowHandle);
        double scaleFactor = ScaleFactor.forDisplay(displayId);
        changeDisplay(Display.newInstance(displayId, scaleFactor));
    }

    @Override
    public void attach(NativeAwareControl control) {
        Preconditions.checkNotNull(control);
        // The shell is not watched on Linux.
        if (Environment.isLinux()) {
            return;
        }
        // The shell is read before any other check. A control without a shell leaves the watcher
        // unattached.
        Shell shell = control.getShell();
        if (shell == null) {
            return;
        }
        long windowHandle = control.nativeHandle();
        // Attaching again with the same handle is a no-op, while a different handle is rejected
        // until detach is called.
        if (attached) {
            if (windowHandle != this.windowHandle) {
                throw cannotAttach(windowHandle);
            }
            return;
        }
        // The handle must be stored before notifyControlStateChanged reads it, and attached is set
        // only after the first report has been made.
        this.shell = shell;
        shell.addControlListener(shellListener);
        this.windowHandle = windowHandle;
        notifyControlStateChanged();
        attached = true;
    }

    @Override
    public void detach() {
        // The shell is not watched on Linux.
        if (Environment.isLinux()) {
            return;
        }
        if (!attached) {
            return;
        }
        // A shell that is already disposed is skipped, but the watcher is still marked as
        // detached.
        if (shell != null && !shell.isDisposed()) {
            shell.removeControlListener(shellListener);
        }
        attached = false;
    }

    /**
     * Raises an IllegalStateException that names both the requested handle and the handle that is
     * currently attached.
     */
    private IllegalStateException cannotAttach(long windowHandle) {
        throw new IllegalStateException(
                String.format("Failed to attach to the handle `%d` due to being attached to the " +
                               "other handle: `%d`. Make sure to call detach() first.",
                       windowHandle, this.windowHandle)
        );
    }

    /**
     * Passes a listener that ignores every display and overrides attach and detach with empty
     * bodies, so no shell is ever watched.
     */
    private static final class NopDisplayWatcher extends DisplayWatcher {

        private NopDisplayWatcher() {
            super(display -> {});
        }

        @Override
        public void attach(NativeAwareControl control) {}

        @Override
        public void detach() {}
    }

    /**
     * Both resizing and moving the shell trigger a fresh display lookup, because either one can
     * move the window onto another monitor.
     */
    private class ShellListener extends ControlAdapter {
        @Override
        public void controlResized(ControlEvent controlEvent) {
            notifyControlStateChanged();
        }

        @Override
        public void controlMoved(ControlEvent e) {
            notifyControlStateChanged();
        }
    }
}
