package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.menu.Dropdown;

import javafx.scene.Node;

/**
 * The default implementation of the {@link ShowDropdownCallback}: the items of a page's drop-down
 * list are shown in a {@link Dropdown} under the list.
 */
public final class DefaultShowDropdownCallback extends DefaultCallback
        implements ShowDropdownCallback {

    public DefaultShowDropdownCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        new Dropdown((Node) widget(), params.items(), tell).show(params.bounds());
    }
}
