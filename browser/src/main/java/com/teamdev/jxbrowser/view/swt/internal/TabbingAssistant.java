package com.teamdev.jxbrowser.view.swt.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Moves the keyboard focus from the browser to the control before or after it, when the page
 * hands the focus on with Tab or Shift+Tab.
 */
final class TabbingAssistant {

    private final Composite composite;

    TabbingAssistant(Composite composite) {
        this.composite = composite;
    }

    void passFocusToNext() {
        composite.traverse(SWT.TRAVERSE_TAB_NEXT);
    }

    void passFocusToPrev() {
        composite.traverse(SWT.TRAVERSE_TAB_PREVIOUS);
    }
}
