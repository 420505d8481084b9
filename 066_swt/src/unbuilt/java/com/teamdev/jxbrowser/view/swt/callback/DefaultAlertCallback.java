/*
 * Default alert: shows a message dialog with one OK button on the UI thread and answers ok once
 * the dialog's open call returns, whatever the user did. tell::ok is also the second action handed
 * to SafeExecutor, so that path answers ok as well.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.OK;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("Duplicates")
public final class DefaultAlertCallback extends DefaultCallback implements AlertCallback {

    public DefaultAlertCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            MessageDialog dialog =
                    MessageDialog.newBuilder(widget().getShell(), params.message())
                            .title(params.title())
                            .addButton(params.okActionText(), OK)
                            .build();
            dialog.open();
            tell.ok();
        }, tell::ok);
    }
}
