package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.Browser;

import javafx.embed.swing.SwingNode;
import javafx.scene.layout.StackPane;

/**
 * The JavaFX node that shows a browser's page, to be put in a scene: it holds the browser's view
 * (its Swing component, where the engine's widget view is attached) and hands the page's dialogs,
 * downloads and popups to the JavaFX default handlers over this node's window.
 */
public class BrowserView extends StackPane {
    public BrowserView(Browser browser) {
        SwingNode view = new SwingNode();
        view.setContent(browser.getComponent());
        getChildren().add(view);
        browser.setDialogHandler(new DefaultDialogHandler(this));
        browser.setDownloadHandler(new DefaultDownloadHandler(this));
        browser.setPopupHandler(new DefaultPopupHandler());
    }
}
