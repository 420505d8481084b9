package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.view.WidgetHolder;

import javax.swing.JComponent;

/**
 * The base class of the default callbacks: holds the Swing component their dialogs are shown over.
 */
abstract class DefaultCallback extends WidgetHolder<JComponent> {

    protected DefaultCallback(JComponent parent) {
        super(parent);
    }
}
