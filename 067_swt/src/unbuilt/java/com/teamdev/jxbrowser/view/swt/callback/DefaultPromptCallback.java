/*
 * Shows a page prompt in a text-input dialog run synchronously on the parent's UI thread,
 * prefilled with the page's default text.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.view.swt.internal.PromptDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The default implementation of {@link com.teamdev.jxbrowser.browser.callback.PromptCallback}.
 *
 */
public class DefaultPromptCallback extends AbstractDialogCallback implements PromptCallback {

    public DefaultPromptCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            final PromptDialog promptDialog = new PromptDialog(parent().getShell(), params.message());
            promptDialog.setText(params.title());
            promptDialog.inputText(params.text());
            // The lambda reads the input when the OK action runs, so it reports what the user
            // typed rather than the initial text.
            promptDialog.addButton(params.okActionText(), () -> tell.ok(promptDialog.inputText()), SWT.OK);
            promptDialog.addButton(params.cancelActionText(), () -> {}, SWT.CANCEL);

            // Closing the dialog or pressing Cancel gives a result other than SWT.OK and reports
            // cancel.
            if (promptDialog.open() != SWT.OK) {
                tell.cancel();
            }
        });
    }
}
