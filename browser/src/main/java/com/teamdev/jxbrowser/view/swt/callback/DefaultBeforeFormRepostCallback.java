/*
 * Asks the user whether a form should be submitted again, using a MessageDialog on the view's
 * shell, and sends the answer to the Action it was given. The dialog is built and opened inside
 * the task given to SafeExecutor.asyncExec. Repost is tied to SWT.CR. Cancel is tied to SWT.ESC,
 * is the dialog's default action, and is the fallback when the view cannot show the dialog.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

public final class DefaultBeforeFormRepostCallback
    extends DefaultCallback
    implements BeforeFormRepostCallback {

    public DefaultBeforeFormRepostCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        // The view is looked up again inside the task, not captured earlier, so the shell is read
        // only when the dialog is about to be built.
        SafeExecutor.asyncExec(widget(), () -> {
            MessageDialog dialog = MessageDialog.newBuilder(((BrowserView) widget()).getShell(), params.message())
                .title(params.title())
                .addButton(params.repostActionText(), tell::repost, SWT.CR)
                .addButton(params.cancelActionText(), tell::cancel, SWT.ESC)
                .defaultAction(tell::cancel)
                .build();
            dialog.open();
        }, tell::cancel);
    }
}
