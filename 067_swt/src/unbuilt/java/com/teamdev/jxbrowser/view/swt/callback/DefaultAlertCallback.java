/*
 * Shows a page alert as a modal message box on the parent's UI thread, blocking the calling thread
 * until it closes.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.view.swt.internal.CustomMessageBox;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Default implementation of {@link AlertCallback}.
 *
 */
public class DefaultAlertCallback extends AbstractDialogCallback implements AlertCallback {

    public DefaultAlertCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            final CustomMessageBox messageBox = new CustomMessageBox(parent().getShell(), params.message());
            messageBox.addButton(params.okActionText(), () -> {}, SWT.OK);
            messageBox.setText(params.title());
            messageBox.open();
            // The button itself does nothing; ok is reported after open returns, however the box
            // was closed.
            tell.ok();
        });
    }
}
