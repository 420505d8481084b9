/*
 * Asks the user for a line of text through a PromptDialog on the view's shell, pre-filled with
 * params.text(), and sends the result to the Action. The dialog is built inside the task given to
 * SafeExecutor.asyncExec.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.PromptDialog;

import org.eclipse.swt.SWT;

public final class DefaultPromptCallback extends DefaultCallback implements PromptCallback {

    public DefaultPromptCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            // The OK button, bound to SWT.CR, reads the typed text through the dialog's
            // userInput() and sends it with ok. Cancel is bound to SWT.ESC, is the default action,
            // and is the fallback when the view is disposed.
            PromptDialog dialog = PromptDialog.newBuilder(((BrowserView) widget()).getShell(), params.message())
                .title(params.title())
                .initialText(params.text())
                .addButton(params.okActionText(), d -> tell.ok(d.userInput()), SWT.CR)
                .addButton(params.cancelActionText(), tell::cancel, SWT.ESC)
                .defaultAction(tell::cancel)
                .build();
            dialog.open();
        }, tell::cancel);
    }
}
