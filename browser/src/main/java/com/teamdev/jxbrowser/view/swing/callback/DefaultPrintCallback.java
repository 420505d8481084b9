package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.PrintCallback;

/**
 * Answers every print request with the print preview; shows no dialog of its own.
 */
public final class DefaultPrintCallback implements PrintCallback {

    @Override
    public void on(Params params, Action tell) {
        tell.showPrintPreview();
    }
}
