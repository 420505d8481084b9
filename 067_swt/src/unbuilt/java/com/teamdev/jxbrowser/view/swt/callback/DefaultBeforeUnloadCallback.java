/*
 * Asks whether to leave the page in a message box opened synchronously on the parent's UI thread,
 * blocking the calling thread until the user answers.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swt.internal.CustomMessageBox;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Processes 'beforeunload' event by showing message box with action buttons - Leave and Stay.
 *
 */
public class DefaultBeforeUnloadCallback extends AbstractDialogCallback implements BeforeUnloadCallback {

    public DefaultBeforeUnloadCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            final CustomMessageBox messageBox = new CustomMessageBox(parent().getShell(), params.message());
            messageBox.setText(params.title());
            messageBox.addButton(params.leaveActionText(), tell::leave, SWT.OK);
            messageBox.addButton(params.stayActionText(), () -> {}, SWT.CANCEL);

            // Any result other than SWT.OK, including closing the box, reports stay; the OK case
            // is left to the action bound to the Leave button.
            if (messageBox.open() != SWT.OK) {
                tell.stay();
            }
        });
    }
}
