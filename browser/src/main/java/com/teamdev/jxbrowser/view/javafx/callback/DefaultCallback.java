package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.view.WidgetHolder;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/**
 * This is the base class for all the default callback implementations.
 */
abstract class DefaultCallback extends WidgetHolder<BrowserView> {

    /**
     * Keeps the parent view. Subclasses cast widget() to a Node to find the owner window for their
     * dialogs.
     */
    protected DefaultCallback(BrowserView parent) {
        super(parent);
    }
}
