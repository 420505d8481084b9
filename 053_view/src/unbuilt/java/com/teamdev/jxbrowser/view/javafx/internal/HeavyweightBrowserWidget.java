/*
 * Places one HeavyweightWidget for the given browser as the only child of this StackPane.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import javafx.scene.layout.StackPane;

public final class HeavyweightBrowserWidget extends StackPane {

    public HeavyweightBrowserWidget(BrowserImpl browser) {
        getChildren().add(new HeavyweightWidget(browser));
    }
}
