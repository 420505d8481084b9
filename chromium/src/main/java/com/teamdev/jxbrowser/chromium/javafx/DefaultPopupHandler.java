/*
 * Supplies popup containers. When a container is given a popup browser, it queues
 * PopupStageCreator on the JavaFX thread to build a new window for that browser at the requested
 * bounds.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupHandler;
import com.teamdev.jxbrowser.chromium.PopupParams;

import java.awt.Rectangle;

import javafx.application.Platform;

/**
 * Default implementation for <code>PopupHandler</code> interface.
 * <p/>
 */
public class DefaultPopupHandler implements PopupHandler {
    public PopupContainer handlePopup(PopupParams params) {
        return new PopupContainer() {
            public void insertBrowser(Browser browser, Rectangle initialBounds) {
                // JavaFX stages must be created on the JavaFX application thread, so creating the
                // window is queued with runLater instead of being done here.
                Platform.runLater(new PopupStageCreator(this, initialBounds, browser));
            }
        };
    }
}
