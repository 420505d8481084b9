/*
 * Offers to save a login's password, using a MessageDialog titled with the page URL. The body text
 * comes from Bubbles for that login. The user's choice is sent to the Action. The dialog is built
 * inside the task given to SafeExecutor.asyncExec.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

public final class DefaultSavePasswordCallback extends DefaultCallback implements SavePasswordCallback {
    public DefaultSavePasswordCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            String message = Bubbles.createSavePasswordBubbleMessage(params.login());
            // There are three outcomes. Save is on SWT.CR and neverSave is on SWT.ESC. Ignore is
            // the default action and the fallback when the view is disposed, so neither of those
            // two paths sends neverSave.
            MessageDialog dialog = MessageDialog.newBuilder(((BrowserView) widget()).getShell(), message)
                    .title(params.url())
                    .addButton("Save", tell::save, SWT.CR)
                    .addButton("Never", tell::neverSave, SWT.ESC)
                    .defaultAction(tell::ignore)
                    .build();
            dialog.open();
        }, tell::ignore);
    }
}
