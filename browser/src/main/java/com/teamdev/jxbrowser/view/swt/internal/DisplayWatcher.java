package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * Monitors movements to <i>physical</i> displays and notifies about
 * all such movements.
 *
 * <p>The watcher does nothing on <i>Linux</i>.
 *
 * <p>On each detected change the observer is provided with: <ul>
 * <li>ID of a display the window belongs to, <li>scale factor of
 * the <i>same</i> display.
 * </ul>
 */
class DisplayWatcher {

    /**
     * Last reported display. It is null until the first update, so the first updateDisplay always
     * notifies the observer.
     */
    private Display display;
    private Shell shell;

    private final ShellListener shellListener;
    private final ToolkitLibrary toolkitLibrary;
    private final Observer observer;
    /**
     * Native handle of the attached shell. It is valid only while attached is true.
     */
    private long windowHandle;
    private boolean attached;

    private DisplayWatcher(ToolkitLibrary toolkitLibrary, Observer observer) {
        this.toolkitLibrary = toolkitLibrary;
        this.observer = observer;
        this.shellListener = new ShellListener();
        this.attached = false;
    }

    /**
     * Setting the system property jxbrowser.display.watcher.off turns every watcher into a no-op.
     */
    static DisplayWatcher newInstance(ToolkitLibrary toolkitLibrary, Observer observer) {
        Preconditions.checkNotNull(toolkitLibrary);
        Preconditions.checkNotNull(observer);
        return shouldWatchDisplay()
               ? new DisplayWatcher(toolkitLibrary, observer)
               : new NopDisplayWatcher();
    }

    static DisplayWatcher nopDisplayWatcher() {
        return new NopDisplayWatcher();
    }

    /**
     * Updates {@code Display} and notifies according {@code Observer}
     * if the current display has been changed.
     */
    private void updateDisplay() {
        // The observer is notified only when the display ID differs from the last one reported.
        String displayId = toolkitLibrary.getDisplayIdForWindow(windowHandle);
        if (isDisplayChanged(displayId)) {
            double scaleFactor = toolkitLibrary.getScaleFactorForDisplay(displayId);
            display = new Display(displayId, scaleFactor);
            observer.onDisplayChanged(display);
        }
    }

    /**
     * Checks if the new display has been actually changed via the comparison of previous
     * {@code displayId} with new one.
     */
    private boolean isDisplayChanged(String newDisplayId) {
        // Compares by ID only. A scale factor change on the same display does not count as a
        // change.
        return display == null || !display.id().equals(newDisplayId);
    }

    /**
     * Starts watching for display changes for the {@code Control}.
     *
     * <p>If watcher is already started, it still can be used for any other
     * {@code Control} but calling {@link #detach()} is required prior to
     * that.
     */
    void attach(NativeAwareControl control) {
        Preconditions.checkNotNull(control);

        // Returns before any state is set, so on Linux the watcher never becomes attached.
        if (Environment.isLinux()) {
            // See the class description.
            return;
        }

        // Returns unattached when there is no shell yet, so a later attach call can still succeed.
        Shell shell = control.getShell();
        if (shell == null) {
            // The SWT composite is not ready yet.
            return;
        }
        long windowHandle = control.nativeHandle();
        // Attaching again to the same handle does nothing. A different handle throws
        // IllegalStateException until detach is called.
        if (attached) {
            if (windowHandle != this.windowHandle) {
                throw cannotAttach(windowHandle);
            }
            // Already attached to the same shell.
            return;
        }
        // The current display is reported immediately. After that it is re-checked on every move
        // or resize of the shell.
        this.shell = shell;
        shell.addControlListener(shellListener);
        this.windowHandle = windowHandle;
        updateDisplay();
        this.attached = true;
    }

    void detach() {
        if (Environment.isLinux()) {
            return;
        }
        if (!attached) {
            return;
        }
        // Listener removal is skipped for a null or disposed shell, but the watcher is still
        // marked detached.
        if (shell != null && !shell.isDisposed()) {
            shell.removeControlListener(shellListener);
        }
        attached = false;
    }

    private IllegalStateException cannotAttach(long windowHandle) {
        throw new IllegalStateException(
                String.format("Failed to attach to the handle `%d` due to being attached " +
                                      "to the other handle: `%d`. Make sure to call detach() first.",
                              windowHandle,
                              this.windowHandle));
    }

    private static boolean shouldWatchDisplay() {
        return !SystemProperties.hasProperty("jxbrowser.display.watcher.off");
    }

    /**
     * Listens for the shell moves and resizes.
     */
    private class ShellListener extends ControlAdapter {

        @Override
        public void controlResized(ControlEvent controlEvent) {
            updateDisplay();
        }

        @Override
        public void controlMoved(ControlEvent e) {
            updateDisplay();
        }
    }

    /**
     * attach and detach are overridden to do nothing, so the null library and observer passed to
     * super are never used.
     */
    private static final class NopDisplayWatcher extends DisplayWatcher {

        private NopDisplayWatcher() {
            super(null, null);
        }

        @Override
        void attach(NativeAwareControl control) {
            // NOP
        }

        @Override
        void detach() {
            // NOP
        }
    }

    /**
     * Notified about the display changes.
     */
    interface Observer {
        void onDisplayChanged(Display display);
    }
}
