/*
 * Answers a JavaScript-style prompt with a dialog that has a text field prefilled from
 * params.text() and OK/cancel buttons. The dialog runs through SafeExecutor on the UI thread.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.CANCEL;
import static org.eclipse.swt.SWT.OK;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.PromptDialog;

import org.eclipse.swt.widgets.Composite;

public final class DefaultPromptCallback extends DefaultCallback implements PromptCallback {

    public DefaultPromptCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {

        SafeExecutor.asyncExec(widget(), () -> {
            PromptDialog dialog =
                    PromptDialog.newBuilder(widget().getShell(), params.message())
                            .title(params.title())
                            .initialText(params.text())
                            .addButton(params.okActionText(), OK)
                            .addButton(params.cancelActionText(), CANCEL)
                            .build();
            // On OK the entered text is returned; any other result cancels, and tell::cancel is
            // also the second action given to SafeExecutor.
            if (dialog.open() == OK) {
                tell.ok(dialog.enteredText());
            } else {
                tell.cancel();
            }
        },
                tell::cancel);


    }
}
