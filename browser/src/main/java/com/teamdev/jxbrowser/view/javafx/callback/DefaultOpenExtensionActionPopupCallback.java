package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenExtensionActionPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * The default implementation of the {@link OpenExtensionActionPopupCallback}: the popup's
 * browser is shown in a {@link BrowserView} of its own window.
 */
public final class DefaultOpenExtensionActionPopupCallback
        implements OpenExtensionActionPopupCallback {

    /**
     * The size of the popup's window; the request brings none.
     */
    private static final int POPUP_WIDTH = 400;
    private static final int POPUP_HEIGHT = 300;

    @Override
    public void on(Params params, Action tell) {
        Browser browser = params.popupBrowser();
        Platform.runLater(() -> {
            BrowserView view = BrowserView.newInstance(browser);
            StackPane root = new StackPane(view);
            Stage stage = new Stage();
            stage.setScene(new Scene(root, POPUP_WIDTH, POPUP_HEIGHT));
            // Closing the window closes the popup's browser, and the other way round.
            stage.setOnCloseRequest(event -> browser.close());
            browser.on(BrowserClosed.class, event -> Platform.runLater(stage::close));
            stage.show();
        });
        tell.proceed();
    }
}
