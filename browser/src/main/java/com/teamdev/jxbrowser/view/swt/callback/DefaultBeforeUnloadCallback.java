/*
 * Asks whether to leave the current page or stay on it, using a MessageDialog on the view's shell,
 * and reports the choice to the Action. The dialog is built inside the task queued through
 * SafeExecutor.asyncExec. Leave is bound to SWT.CR. Stay is bound to SWT.ESC, is the default
 * action, and is the fallback when the view is disposed, so every path that does not choose leave
 * keeps the page.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

public final class DefaultBeforeUnloadCallback
        extends DefaultCallback implements BeforeUnloadCallback {

    public DefaultBeforeUnloadCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            MessageDialog dialog = MessageDialog.newBuilder(((BrowserView) widget()).getShell(), params.message())
                    .title(params.title())
                    .addButton(params.leaveActionText(), tell::leave, SWT.CR)
                    .addButton(params.stayActionText(), tell::stay, SWT.ESC)
                    .defaultAction(tell::stay)
                    .build();
            dialog.open();
        }, tell::stay);
    }
}
