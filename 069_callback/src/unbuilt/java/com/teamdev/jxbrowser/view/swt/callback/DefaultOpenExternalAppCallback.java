package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.MessageDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Default implementation for {@link OpenExternalAppCallback}.
 *
 * <p>Shows {@code MessageDialog} if {@linkplain Browser#navigation()} requests opening of web
 * instances from not http or https like {@code tel:} with a notification similar to the following:
 *
 * <pre>{@code
 * +---------------------+
 * |       Prompt        |
 * +---------------------+
 * | Open Phone?         |
 * | Allow Google Hangouts to open tel://1234567?
 * |                     |
 * |               [Open][Cancel]
 * +---------------------+
 * }</pre>
 *
 * <p>To customize this dialog you shall implement your own {@link OpenExternalAppCallback}
 * implementation and {@linkplain #on(Params, Action) handle} it manually using
 * {@link Params#message()}, {@link Params#title()}, {@link Params#openActionText()}
 * and {@link Params#cancelActionText()}.
 *
 * <p>If you need to open web instance as usually in this case you should
 * {@linkplain Action#open() confirm} action.
 *
 * @see #DefaultOpenExternalAppCallback(Composite)
 * @see Browser#callbackProvider()
 * @see CallbackProvider#set(Class, Object)
 */
public final class DefaultOpenExternalAppCallback extends DefaultCallback
        implements OpenExternalAppCallback {

    /**
     * Creates a new instance of the callback with a {@link Composite} which is used to show prompts.
     *
     * @param composite the {@link Composite} to show prompts
     */
    public DefaultOpenExternalAppCallback(Composite composite) {
        super(composite);
    }

    @Override
    public void on(Params params, Action tell) {
        // The dialog runs asynchronously, so on() returns before the user answers and the decision
        // reaches tell later. tell::cancel is handed to SafeExecutor as the fallback action.
        SafeExecutor.asyncExec((Widget) widget(), () -> {
            // The open text is bound to SWT.OK and the cancel text to SWT.CANCEL, which the result
            // check below relies on.
            MessageDialog dialog = MessageDialog
                    .newBuilder(((Composite) widget()).getShell(), params.message())
                    .title(params.title())
                    .addButton(params.openActionText(), SWT.OK)
                    .addButton(params.cancelActionText(), SWT.CANCEL)
                    .build();

            // Any result other than SWT.OK cancels, so each dialog calls exactly one of open or
            // cancel.
            if (dialog.open() == SWT.OK) {
                tell.open();
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
