/*
 * Answers a page confirm request with a modal OK/Cancel message box shown synchronously on the
 * parent's UI thread.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.view.swt.internal.CustomMessageBox;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Default implementation of {@link ConfirmCallback}.
 *
 */
public class DefaultConfirmCallback extends AbstractDialogCallback implements ConfirmCallback {

    public DefaultConfirmCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            final CustomMessageBox messageBox = new CustomMessageBox(parent().getShell(), params.message());
            messageBox.addButton(params.okActionText(), tell::ok, SWT.OK);
            messageBox.addButton(params.cancelActionText(), () -> {}, SWT.CANCEL);
            messageBox.setText(params.title());

            // Closing the box or pressing Cancel both give a result other than SWT.OK and so
            // report cancel.
            if (messageBox.open() != SWT.OK) {
                tell.cancel();
            }
        });
    }
}
