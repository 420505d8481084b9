/*
 * Asks the user whether to open an external application, using a MessageDialog on the view's
 * shell, and reports the answer to the Action. The dialog is created inside the task given to
 * SafeExecutor.asyncExec. Open is bound to SWT.CR. Cancel is bound to SWT.ESC, is the dialog's
 * default action, and is the fallback when the view is disposed, so nothing is opened unless the
 * user picks open.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

public final class DefaultOpenExternalAppCallback
        extends DefaultCallback implements OpenExternalAppCallback {

    public DefaultOpenExternalAppCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            MessageDialog dialog = MessageDialog.newBuilder(((BrowserView) widget()).getShell(), params.message())
                .title(params.title())
                .addButton(params.openActionText(), tell::open, SWT.CR)
                .addButton(params.cancelActionText(), tell::cancel, SWT.ESC)
                .defaultAction(tell::cancel)
                .build();
            dialog.open();
        }, tell::cancel);
    }
}
