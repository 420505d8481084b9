package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * This callback allows you to update the previous password of credentials for an URL with the new
 * one. For example, it displays a dialog with the update password dialog.
 */
public final class DefaultUpdatePasswordCallback extends DefaultCallback
        implements UpdatePasswordCallback {
    public DefaultUpdatePasswordCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // The dialog task is posted asynchronously through SafeExecutor. The extra argument
        // tell::ignore goes to SafeExecutor alongside the task, and the dialog's own default
        // action is ignore.
        SafeExecutor.asyncExec(widget(), () -> {
            String message = Bubbles.createUpdatePasswordBubbleMessage(params.login());
            // Enter chooses Update. Escape and the dialog's default action both answer ignore, so
            // the stored password stays as it is.
            MessageDialog dialog = MessageDialog.newBuilder(((BrowserView) widget()).getShell(), message).
                    title(params.url()).
                    addButton("Update", tell::update, SWT.CR).
                    addButton("No, thanks", tell::ignore, SWT.ESC).
                    defaultAction(tell::ignore).
                    build();
            dialog.open();
        }, tell::ignore);
    }
}
