package com.teamdev.jxbrowser.view;

import static com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions.checkNotNull;

/**
 * Holds the toolkit widget (the view) that a default callback shows its dialogs over.
 *
 * @param <T> the type of the widget
 */
public abstract class WidgetHolder<T> {

    private final T widget;

    protected WidgetHolder(T widget) {
        this.widget = checkNotNull(widget);
    }

    protected T widget() {
        return widget;
    }
}
