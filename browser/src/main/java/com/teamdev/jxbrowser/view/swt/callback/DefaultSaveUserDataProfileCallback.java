/*
 * Asks whether an address profile should be saved, using a MessageDialog on the view's shell whose
 * text Bubbles builds from the profile in the params. It sends save or decline to the Action. The
 * dialog is built inside the task given to SafeExecutor.asyncExec.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

public final class DefaultSaveUserDataProfileCallback
    extends DefaultCallback
    implements SaveUserDataProfileCallback {

    public DefaultSaveUserDataProfileCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            // Only the message depends on the params. The title and button labels are fixed
            // English strings.
            String message = Bubbles.createSaveAddressBubbleMessage(params.profile());
            // Save is bound to SWT.CR. Decline is bound to SWT.ESC, is the default action, and is
            // the fallback when the view is disposed.
            MessageDialog dialog = MessageDialog.newBuilder(((BrowserView) widget()).getShell(), message)
                    .title("Save address")
                    .addButton("Save", tell::save, SWT.CR)
                    .addButton("No, thanks", tell::decline, SWT.ESC)
                    .defaultAction(tell::decline)
                    .build();
            dialog.open();
        }, tell::decline);
    }
}
