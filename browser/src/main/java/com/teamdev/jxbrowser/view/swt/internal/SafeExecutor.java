package com.teamdev.jxbrowser.view.swt.internal;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
 * Runs a task on the UI thread of a widget, later, unless the widget has been disposed by then.
 */
public final class SafeExecutor {

    /**
     * Runs {@code task} on the widget's display thread if the widget is still alive.
     */
    public static void asyncExec(Widget widget, Runnable task) {
        asyncExec(widget, task, () -> {});
    }

    /**
     * Runs {@code task} on the widget's display thread if the widget is still alive, and
     * {@code whenDisposed} instead when the widget or its display is already disposed.
     */
    public static void asyncExec(Widget widget, Runnable task, Runnable whenDisposed) {
        if (widget.isDisposed()) {
            whenDisposed.run();
            return;
        }
        Display display = widget.getDisplay();
        if (display.isDisposed()) {
            whenDisposed.run();
            return;
        }
        display.asyncExec(() -> {
            if (widget.isDisposed()) {
                whenDisposed.run();
            } else {
                task.run();
            }
        });
    }

    private SafeExecutor() {
    }
}
