/*
 * Answers every print request by showing the print preview, without opening a dialog of its own.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.PrintCallback;

/**
 * Default implementation of {@link PrintCallback}.
 *
 */
public class DefaultPrintCallback implements PrintCallback {

    @Override
    public void on(Params params, Action tell) {
        tell.showPrintPreview();
    }
}
