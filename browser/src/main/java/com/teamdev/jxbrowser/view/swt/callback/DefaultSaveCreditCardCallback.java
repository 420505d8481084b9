/*
 * Asks whether a credit card should be saved, using a MessageDialog on the view's shell whose body
 * text comes from Bubbles. It sends save or decline to the Action. The dialog is built inside the
 * task given to SafeExecutor.asyncExec.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SaveCreditCardCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

public final class DefaultSaveCreditCardCallback
        extends DefaultCallback implements SaveCreditCardCallback {

    public DefaultSaveCreditCardCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            // Only the body text depends on the card in the params. The title and both button
            // labels are fixed English strings and are not read from params.
            String message = Bubbles.createSaveCardBubbleMessage(params.creditCard());
            // Save is bound to SWT.CR. Decline is bound to SWT.ESC, is the default action, and is
            // the fallback when the view is disposed.
            MessageDialog dialog = MessageDialog.newBuilder(((BrowserView) widget()).getShell(), message)
                    .title("Save card")
                    .addButton("Save", tell::save, SWT.CR)
                    .addButton("No, thanks", tell::decline, SWT.ESC)
                    .defaultAction(tell::decline)
                    .build();
            dialog.open();
        }, tell::decline);
    }
}
