package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.view.WidgetHolder;

import org.eclipse.swt.widgets.Composite;

/**
 * The base class for all {@link com.teamdev.jxbrowser.browser.callback.BrowserCallback callbacks}
 * that have the default implementation;
 */
@SuppressWarnings("WeakerAccess")
public abstract class DefaultCallback extends WidgetHolder<Composite> {

    /**
     * Subclasses reach this parent through widget() and open their dialogs on its shell.
     */
    protected DefaultCallback(Composite parent) {
        super(parent);
    }
}
