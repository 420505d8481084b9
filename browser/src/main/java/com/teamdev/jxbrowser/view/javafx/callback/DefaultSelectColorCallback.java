/*
 * Lets the user pick a color for the page with a JavaFX color dialog opened over the view's
 * window, starting from the request's default color. Alpha is dropped both ways: the dialog starts
 * opaque, and the chosen color is sent back with alpha 1.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.ColorDialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Default handler for {@link SelectColorCallback}.
 */
public final class DefaultSelectColorCallback extends DefaultCallback
        implements SelectColorCallback {

    /**
     * Creates new instance with the specified parent browser view.
     */
    public DefaultSelectColorCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action response) {
        // Runs on the JavaFX thread, and on returns before the user answers.
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            Color color = params.defaultColor();
            DialogAction cancelAction = new DialogAction();
            DialogAction okAction = new DialogAction();
            // The JavaFX constructor takes components from 0 to 1 as doubles. The default color's
            // own alpha is not used.
            javafx.scene.paint.Color initialColor =
                    new javafx.scene.paint.Color(color.red(), color.green(), color.blue(), 1.0);
            ColorDialog dialog = new ColorDialog(window, initialColor, okAction, cancelAction);
            DialogAction result = dialog.show();
            if (result == okAction) {
                javafx.scene.paint.Color selectedColor = dialog.getSelectedColor();
                // Narrowed from double to float for the browser's color type.
                float red = (float) selectedColor.getRed();
                float green = (float) selectedColor.getGreen();
                float blue = (float) selectedColor.getBlue();
                response.select(Color.rgba(red, green, blue, 1.0f));
            } else {
                response.cancel();
            }
        });
    }
}
