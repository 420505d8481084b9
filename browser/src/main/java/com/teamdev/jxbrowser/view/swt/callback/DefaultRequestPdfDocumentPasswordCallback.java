package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.RequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.PromptDialog;

import org.eclipse.swt.SWT;

/**
 * Asks for the password of a protected PDF document in a text-input dialog; asks again after a
 * wrong one.
 */
public final class DefaultRequestPdfDocumentPasswordCallback extends DefaultCallback
        implements RequestPdfDocumentPasswordCallback {

    public DefaultRequestPdfDocumentPasswordCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            String message = params.isWrongPassword()
                             ? "Incorrect password. Enter the password of the document again."
                             : "This document is password protected. Enter the password.";
            PromptDialog dialog = PromptDialog.newBuilder(((BrowserView) widget()).getShell(), message)
                .title(params.url())
                .initialText("")
                .addButton("OK", d -> tell.password(d.userInput()), SWT.CR)
                .addButton("Cancel", tell::cancel, SWT.ESC)
                .defaultAction(tell::cancel)
                .build();
            dialog.open();
        }, tell::cancel);
    }
}
