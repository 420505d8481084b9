package com.teamdev.jxbrowser.chromium;

/**
 * <p>
 * This silent handler quietly and immediately returns the default answer for any displayable JxBrowser dialog.
 * JxBrowser uses dialogs (for alert, confirm, prompt and auth)
 * to carry out the main browsing operations.
 * These dialogs have no visible appearance but implements only default logic.
 * Use this handler to provide custom implementation of dialog.
 *
 * For example, if you execute the following JavaScript code:
 * <pre>
 *      alert("Hello World!");
 * </pre>
 * No visible alert will be shown.
 * Confirmation and prompt dialogs return {@link com.teamdev.jxbrowser.chromium.CloseStatus#OK} to indicate that
 * user accepted message, authentication requests return {@link com.teamdev.jxbrowser.chromium.CloseStatus#CANCEL}.
 * </p>
 *
 */
public abstract class SilentDialogHandler implements DialogHandler {
    
    /**
     * Alerts are swallowed without any output.
     */
    @Override
    public void onAlert(DialogParams dialogParams) {
        // do nothing
    }

    /**
     * Confirmations and prompts are always accepted. A prompt's text is left as passed in.
     */
    @Override
    public CloseStatus onConfirmation(DialogParams dialogParams) {
        return CloseStatus.OK;
    }

    @Override
    public CloseStatus onPrompt(PromptDialogParams promptDialogParams) {
        return CloseStatus.OK;
    }

    /**
     * Authentication is always declined, so username and password are never set here.
     */
    @Override
    public CloseStatus onAuthRequired(AuthDialogParams authDialogParams) {
        return CloseStatus.CANCEL;
    }
}
