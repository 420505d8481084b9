/*
 * Tracks which display a window is on and tells an observer when the display id changes. attach
 * registers a move and resize listener, stores the window's native handle and checks straight
 * away. Every later move or resize asks the toolkit library for the display id again, and the
 * scale factor is fetched only when the id differs. Because display starts null, the first check
 * always notifies. On Linux, attach and detach do nothing.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class DisplayWatcher
{

    private final WindowListener windowListener;
    private final Observer observer;
    private final ToolkitLibrary toolkitLibrary;
    private final AWTHelperLibrary awtHelperLibrary;

    private Display display;
    /**
     * Only one handle is held, so each attach replaces the window being queried.
     */
    private long windowHandle;

    DisplayWatcher(ToolkitLibrary toolkitLibrary,
                   AWTHelperLibrary awtHelperLibrary,
                   Observer observer)
    {
        this.toolkitLibrary = toolkitLibrary;
        this.awtHelperLibrary = awtHelperLibrary;
        this.observer = observer;
        this.windowListener = new WindowListener();
    }

    private void updateDisplay()
    {
        String displayId = toolkitLibrary.getDisplayIdForWindow(windowHandle);
        if (isDisplayChanged(displayId))
        {
            double scaleFactor = toolkitLibrary.getScaleFactorForDisplay(displayId);
            display = new Display(displayId, scaleFactor);
            observer.onDisplayChanged(display);
        }
    }

    private boolean isDisplayChanged(String newDisplayId)
    {
        // A null display counts as a change, so attaching always produces one initial
        // notification.
        return display == null || !display.id().equals(newDisplayId);
    }

    void attach(Window window)
    {
        if (Environment.isLinux()) { return; }
        if (window != null)
        {
            window.addComponentListener(windowListener);
            windowHandle = awtHelperLibrary.getWindowHandle(window);
            updateDisplay();
        }
    }

    /**
     * Leaves windowHandle and display as they are, so attaching the same window again notifies
     * only if its display id differs.
     */
    void detach(Window window)
    {
        if (Environment.isLinux()) { return; }
        if (window != null)
        {
            window.removeComponentListener(windowListener);
        }
    }

    private class WindowListener extends ComponentAdapter
    {
        @Override
        public void componentResized(ComponentEvent e)
        {
            updateDisplay();
        }

        @Override
        public void componentMoved(ComponentEvent e)
        {
            updateDisplay();
        }
    }

    public interface Observer
    {

        void onDisplayChanged(Display display);
    }
}
