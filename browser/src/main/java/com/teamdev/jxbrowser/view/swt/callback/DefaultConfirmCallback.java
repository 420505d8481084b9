/*
 * Shows an SWT message box with OK and Cancel buttons, filled from the params' title and message,
 * and turns the pressed button into ok or cancel on the Action.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

public final class DefaultConfirmCallback extends DefaultCallback implements ConfirmCallback {

    public DefaultConfirmCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            MessageBox dialog = new MessageBox(((BrowserView) widget()).getShell(), SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
            dialog.setText(params.title());
            dialog.setMessage(params.message());
            // open() blocks until the box closes and returns the id of the button used. Any result
            // other than SWT.OK is sent as cancel, and that includes closing the window.
            int result = dialog.open();
            if (result == SWT.OK) {
                tell.ok();
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
