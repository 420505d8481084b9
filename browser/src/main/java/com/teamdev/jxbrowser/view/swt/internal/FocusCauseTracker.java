package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget.FocusCause;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

/**
 * Remembers what is about to give a control the focus: a mouse press on it or a traversal key.
 * Any other focus gain is the program's.
 */
final class FocusCauseTracker {

    private final Control control;
    private final Display display;
    private final Listener onMouseDown = event -> cause = FocusCause.MOUSE;
    private final Listener onTraverse = event -> cause = FocusCause.KEYBOARD;
    private FocusCause cause = FocusCause.PROGRAM;

    FocusCauseTracker(Control control) {
        this.control = control;
        this.display = control.getDisplay();
    }

    void register() {
        control.addListener(SWT.MouseDown, onMouseDown);
        display.addFilter(SWT.Traverse, onTraverse);
    }

    void unregister() {
        if (!control.isDisposed()) {
            control.removeListener(SWT.MouseDown, onMouseDown);
        }
        if (!display.isDisposed()) {
            display.removeFilter(SWT.Traverse, onTraverse);
        }
    }

    /**
     * The cause of the focus gain that is happening; the next one is the program's unless a press
     * or a traversal comes first.
     */
    FocusCause getFocusCause() {
        FocusCause result = cause;
        cause = FocusCause.PROGRAM;
        return result;
    }
}
