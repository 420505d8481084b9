package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Shows a page alert in an SWT message box that has only an OK button.
 */
public final class DefaultAlertCallback extends DefaultCallback implements AlertCallback {

    public DefaultAlertCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            MessageBox dialog = new MessageBox(((BrowserView) widget()).getShell(), SWT.ICON_INFORMATION | SWT.OK);
            dialog.setText(params.title());
            dialog.setMessage(params.message());
            // open() blocks until the box closes. ok is sent however the box is closed, and ok is
            // also the fallback when the view is disposed.
            dialog.open();
            tell.ok();
        }, tell::ok);
    }
}
