/*
 * Tracks which operating-system display the browser widget's window is on and reports each change
 * to an Observer, with the display's id and scale factor. attach records the native window handle
 * and listens for moves and resizes of the widget's shell. Each such event asks the toolkit
 * library for the display id of that handle, and the observer is notified only when the id differs
 * from the last one. On Linux, attach and detach do nothing.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DisplayWatcher {

    private final ShellListener shellListener;
    private final ToolkitLibrary toolkitLibrary;
    private final Observer observer;
    /**
     * Last reported display. It is null until the first updateDisplay call and is kept across
     * detach, so re-attaching on the same display sends no new notification.
     */
    private Display osDisplay;
    /**
     * Native handle set by attach and read by every updateDisplay call, so attach must run before
     * any shell event is handled.
     */
    private long windowHandle;

    public DisplayWatcher(ToolkitLibrary toolkitLibrary, Observer observer) {
        this.toolkitLibrary = toolkitLibrary;
        this.observer = observer;
        shellListener = new ShellListener();
    }

    private void updateDisplay() {
        String newId = toolkitLibrary.getDisplayIdForWindow(windowHandle);

        // The scale factor is queried and a new Display is built only when the id changes;
        // repeated moves within one display cost just the id lookup.
        if (isDisplayChanged(newId)) {
            double scaleFactor = toolkitLibrary.getScaleFactorForDisplay(newId);
            osDisplay = new Display(newId, scaleFactor);
            observer.onDisplayChanged(osDisplay);
        }
    }

    private boolean isDisplayChanged(String newDisplayId) {
        return osDisplay == null || !osDisplay.id()
                .equals(newDisplayId);
    }

    public void attach(Composite browserWidget) {
        if (Environment.isLinux()) {
            return;
        }

        // A widget without a shell is left unwatched, and windowHandle stays unset.
        Control shell = browserWidget.getShell();
        if (shell != null) {
            shell.addControlListener(shellListener);
            windowHandle = SwtUtil.getHandle(browserWidget);
            updateDisplay();
        }
    }

    public void detach(Control browserWidget) {
        if (Environment.isLinux()) {
            return;
        }

        Control shell = browserWidget.getShell();
        if (shell != null) {
            shell.removeControlListener(shellListener);
        }
    }

    private class ShellListener extends ControlAdapter {

        public void controlResized(ControlEvent controlEvent) {
            updateDisplay();
        }

        public void controlMoved(ControlEvent e) {
            updateDisplay();
        }
    }

    public interface Observer {
        void onDisplayChanged(Display display);
    }
}
