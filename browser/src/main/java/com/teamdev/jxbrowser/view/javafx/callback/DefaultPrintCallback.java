package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.PrintCallback;

/**
 * The default implementation of the {@link PrintCallback}: the print preview is shown.
 */
public final class DefaultPrintCallback implements PrintCallback {

    @Override
    public void on(Params params, Action tell) {
        tell.showPrintPreview();
    }
}
