/*
 * Answers a confirm request with an OK/cancel message dialog shown through SafeExecutor on the UI
 * thread. The OK and cancel buttons carry the action texts from params.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.CANCEL;
import static org.eclipse.swt.SWT.OK;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("DuplicatedCode")
public final class DefaultConfirmCallback extends DefaultCallback implements ConfirmCallback {

    public DefaultConfirmCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            MessageDialog dialog =
                    MessageDialog.newBuilder(widget().getShell(), params.message())
                            .title(params.title())
                            .addButton(params.okActionText(), OK)
                            .addButton(params.cancelActionText(), CANCEL)
                            .build();
            // Only an OK result confirms; any other result cancels, and tell::cancel is also the
            // second action given to SafeExecutor.
            if (dialog.open() == OK) {
                tell.ok();
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
