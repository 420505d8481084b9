package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;

/**
 * This callback allows you to update the saved user data profile. For example, it displays a dialog
 * with the update user data profile dialog.
 */
public final class DefaultUpdateUserDataProfileCallback extends DefaultCallback
        implements UpdateUserDataProfileCallback {
    public DefaultUpdateUserDataProfileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // The dialog task is posted asynchronously through SafeExecutor. The extra argument
        // tell::decline goes to SafeExecutor alongside the task, matching the dialog's own default
        // action.
        SafeExecutor.asyncExec(widget(), () -> {
            String message = Bubbles.createUpdateAddressBubbleMessage(
                    params.originalProfile(), params.profile());
            // Enter chooses Update. Escape and the dialog's default action both answer decline, so
            // the saved profile stays unchanged.
            MessageDialog dialog = MessageDialog.newBuilder(((BrowserView) widget()).getShell(), message).
                    title("Update address").
                    addButton("Update", tell::update, SWT.CR).
                    addButton("No, thanks", tell::decline, SWT.ESC).
                    defaultAction(tell::decline).
                    build();
            dialog.open();
        }, tell::decline);
    }
}
