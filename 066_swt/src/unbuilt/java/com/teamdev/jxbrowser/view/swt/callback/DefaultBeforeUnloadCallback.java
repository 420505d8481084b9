/*
 * Asks whether to leave the page, using a message dialog with a leave button mapped to SWT.OK and
 * a stay button mapped to SWT.CANCEL. The dialog runs through SafeExecutor on the UI thread.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.CANCEL;
import static org.eclipse.swt.SWT.OK;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("DuplicatedCode")
public final class DefaultBeforeUnloadCallback extends DefaultCallback implements BeforeUnloadCallback {

    public DefaultBeforeUnloadCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            MessageDialog dialog =
                    MessageDialog.newBuilder(widget().getShell(), params.message())
                            .title(params.title())
                            .addButton(params.leaveActionText(), OK)
                            .addButton(params.stayActionText(), CANCEL)
                            .build();
            // Only an OK result leaves; any other result stays, and tell::stay is also the second
            // action given to SafeExecutor.
            if (dialog.open() == OK) {
                tell.leave();
            } else {
                tell.stay();
            }
        }, tell::stay);
    }
}
