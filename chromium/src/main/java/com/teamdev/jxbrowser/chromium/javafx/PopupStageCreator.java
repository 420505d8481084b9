/*
 * Runs on the JavaFX thread to build the window for a popup browser. It sizes a stage from the
 * initial bounds and fills it with a scene holding a BrowserView. It then links the stage's close
 * request and the browser's title, dispose, bounds and focus events to that stage before showing
 * it.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;

import java.awt.Rectangle;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Creates and shows the stage that hosts a popup browser.
 */
final class PopupStageCreator implements Runnable {
    private Rectangle bounds;

    final Browser browser;

    PopupStageCreator(final PopupContainer popupContainer, final Rectangle initialBounds,
                      final Browser browser) {
        bounds = initialBounds;
        this.browser = browser;
    }

    public final void run() {
        Stage stage = new Stage();

        // Empty initial bounds mean no usable size was given. The popup then opens at 800x600, and
        // its position is left to the platform.
        if (bounds.isEmpty()) {
            stage.setWidth(800);
            stage.setHeight(600);
        } else {
            stage.setX(bounds.getX());
            stage.setY(bounds.getY());
            stage.setWidth(bounds.getWidth());
            stage.setHeight(bounds.getHeight());
        }

        StackPane pane = new StackPane();
        Scene scene = new Scene(pane);

        BrowserView browserView = new BrowserView(browser);
        pane.getChildren().add(browserView);

        stage.setScene(scene);

        stage.setOnCloseRequest(new PopupCloseRequestHandler(this));

        // Each popup listener receives this creator and the stage. The bounds and focus listeners
        // keep only the stage and apply their changes on the JavaFX thread.
        browser.addTitleListener(new PopupTitleListener(this, stage));

        browser.addDisposeListener(new PopupDisposeListener(this, stage));

        browser.addBoundsListener(new PopupBoundsListener(this, stage));

        browser.addFocusListener(new PopupFocusListener(this, stage));


        // The stage is shown only after every listener is attached.
        stage.show();
    }
}
