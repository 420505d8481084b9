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
 * Can be used to attach to the {@link Shell} and watch for changes of the underlying display whenever
 * a {@code Shell} moves.
 */
class DisplayWatcher {

    private final ShellListener shellListener;
    private final Observer observer;

    /**
     * Null until the first successful attach, so the first update always notifies the observer.
     */
    private Display display;
    private Shell shell;
    private long windowHandle;
    private boolean attached;

    private DisplayWatcher(Observer observer) {
        this.observer = observer;
        this.shellListener = new ShellListener();
        this.attached = false;
    }

    /**
     * Creates a new instance of either {@link DisplayWatcher} or {@code NopDisplayWatcher}.
     *
     * @param observer an object which should observe changes
     * @return newly created `DisplayWatcher` instance
     */
    static DisplayWatcher newInstance(Observer observer) {
        // Only the real watcher uses the observer. The no-op variant passes null, which is fine
        // because it never reaches updateDisplay.
        Preconditions.checkNotNull(observer);
        if (shouldWatchDisplay()) {
            return new DisplayWatcher(observer);
        }
        return new NopDisplayWatcher();
    }

    /**
     * Returns a no-op implementation of the {@code DisplayWatcher}.
     */
    static DisplayWatcher nopDisplayWatcher() {
        return new NopDisplayWatcher();
    }

    /**
     * Updates the {@link #display} and notifies the {@link #observer}
     */
    private void updateDisplay() {
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.instance();
        String displayId = toolkitLibrary.getDisplayIdForWindow(windowHandle);

        // The observer is notified only when the display id changes. A scale-factor change on the
        // same display id is not reported.
        if (isDisplayChanged(displayId)) {
            double scaleFactor = toolkitLibrary.getScaleFactorForDisplay(displayId);
            display = new Display(displayId, scaleFactor);
            observer.onDisplayChanged(display);
        }
    }

    private boolean isDisplayChanged(String newDisplayId) {
        return display == null || !display.id().equals(newDisplayId);
    }

    /**
     * Updates the {@link #display} and registers the shell listener for tracing
     * resize and movement events.
     *
     * @param control an instance of the browser composite control
     */
    void attach(NativeAwareControl control) {
        Preconditions.checkNotNull(control);
        // On Linux both attach and detach do nothing, so the observer is never notified there.
        if (Environment.isLinux()) {
            return;
        }
        Shell shell = control.getShell();
        // Without a shell the watcher stays detached and keeps its previous window handle.
        if (shell == null) {
            return;
        }
        long windowHandle = control.nativeHandle();
        // Attaching again to the same handle is a no-op. A different handle is refused until
        // detach is called.
        if (attached) {
            if (windowHandle == this.windowHandle) {
                return;
            }
            throw cannotAttach(windowHandle);
        }

        this.shell = shell;
        shell.addControlListener(shellListener);
        this.windowHandle = windowHandle;
        // The observer receives the initial display during attach, before attached becomes true.
        updateDisplay();
        attached = true;
    }

    /**
     * Removes the listeners that are used to watch for changes.
     */
    void detach() {
        if (Environment.isLinux()) {
            return;
        }
        if (!attached) {
            return;
        }
        // Disposed shells are skipped, yet the watcher is still marked detached so a later attach
        // can proceed.
        if (shell != null && !shell.isDisposed()) {
            shell.removeControlListener(shellListener);
        }
        attached = false;
    }

    private IllegalStateException cannotAttach(long windowHandle) {
        throw new IllegalStateException(String.format(
                "Failed to attach to the handle `%d` due to being attached to the other handle: `%d`. Make sure to call detach() first.",
                windowHandle, this.windowHandle));
    }

    private static boolean shouldWatchDisplay() {
        // The presence of this system property turns display watching off and yields the no-op
        // watcher.
        return !SystemProperties.hasProperty("jxbrowser.display.watcher.off");
    }

    /**
     * Represents an observer which needs to know whenever the {@link Display} changes.
     */
    interface Observer {
        void onDisplayChanged(Display display);
    }

    /**
     * Looks for changes of a {@link Shell}.
     */
    private class ShellListener extends ControlAdapter {

        /**
         * The handler which is executed whenever a {@code Control} is resized.
         *
         * @param controlEvent contains information about the event
         */
        @Override
        public void controlResized(ControlEvent controlEvent) {
            // Resizing can move the window onto another monitor, so the display is re-queried.
            updateDisplay();
        }

        /**
         * The handler which is executed whenever a {@code Control} moves.
         *
         * @param e Contains information about the event
         */
        @Override
        public void controlMoved(ControlEvent e) {
            updateDisplay();
        }
    }

    /**
     * No-OP implementation of {@code DisplayWatcher}.
     */
    private static final class NopDisplayWatcher extends DisplayWatcher {

        private NopDisplayWatcher() {
            super(null);
        }

        @Override
        void attach(NativeAwareControl shell) {}

        @Override
        void detach() {}
    }
}
