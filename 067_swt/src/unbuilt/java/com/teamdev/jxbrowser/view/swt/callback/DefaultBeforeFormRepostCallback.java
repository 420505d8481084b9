/*
 * Asks whether to resend form data in a message box opened synchronously on the parent's UI
 * thread, keeping the calling thread blocked until the user answers.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swt.internal.CustomMessageBox;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Processes 'beforeformrepost' event by showing message box with action buttons - Repost and Cancel.
 *
 */
public class DefaultBeforeFormRepostCallback extends AbstractDialogCallback implements BeforeFormRepostCallback {

    public DefaultBeforeFormRepostCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            final CustomMessageBox messageBox = new CustomMessageBox(parent().getShell(), params.message());
            messageBox.setText(params.title());
            messageBox.addButton(params.repostActionText(), tell::repost, SWT.OK);
            messageBox.addButton(params.cancelActionText(), () -> {}, SWT.CANCEL);

            // Any result other than SWT.OK, such as the Cancel button or closing the box, reports
            // cancel; the OK case is left to the action bound to the Repost button.
            if (messageBox.open() != SWT.OK) {
                tell.cancel();
            }
        });
    }
}
