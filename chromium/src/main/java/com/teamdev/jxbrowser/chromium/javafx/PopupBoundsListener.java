/*
 * Moves and resizes a popup's stage whenever its browser asks for new bounds, applying the change
 * later on the JavaFX thread.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.BoundsListener;

import java.awt.Rectangle;

import javafx.application.Platform;
import javafx.stage.Stage;

final class PopupBoundsListener implements BoundsListener {
    final Stage stage;

    PopupBoundsListener(PopupStageCreator creator, Stage stage) {
        this.stage = stage;
    }

    public final void onBoundsUpdateRequested(final Rectangle bounds) {
        Platform.runLater(new Runnable() {
            public void run() {
                // An empty rectangle, meaning zero or negative width or height, resizes the stage
                // to 800x600 and leaves its position as it is. This is the same fallback
                // PopupStageCreator uses for the initial size.
                if (bounds.isEmpty()) {
                    stage.setWidth(800);
                    stage.setHeight(600);
                    return;
                }

                stage.setX(bounds.getX());
                stage.setY(bounds.getY());
                stage.setWidth(bounds.getWidth());
                stage.setHeight(bounds.getHeight());
            }
        });
    }
}
