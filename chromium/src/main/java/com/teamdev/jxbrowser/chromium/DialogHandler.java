package com.teamdev.jxbrowser.chromium;

/**
 * JxBrowser uses dialogs (confirm alert, confirm, prompt and auth)
 * to carry out the main browsing operations.
 * This interface describes some method which be called
 * when browser needs user's input.
 * You can change the default dialogs implementation to using your own dialogs.
 * For instance:
 * It can be useful if you need custom appearance of these dialogs.
 *
 */
public interface DialogHandler {

    /**
     * Informs there is an alert request.
     *
     * @param dialogParams contains all information about particular dialog.
     */
    void onAlert(DialogParams dialogParams);

    /**
     * Informs there is a confirmation request.
     *
     * @param dialogParams contains all information about particular dialog.
     *
     * @return {@code CloseStatus.OK} if you click confirmation button like "ok" or "yes",
     *         or {@code CloseStatus.CANCEL} said that you clicked closing/canceling button like "cancel" or "no".
     */
    CloseStatus onConfirmation(DialogParams dialogParams);

    /**
     * Informs there is a prompt request.
     *
     * @param dialogParams contains all information about particular dialog.
     *
     * @return {@code CloseStatus.OK} if you click confirmation button like "ok" or "yes",
     *         or {@code CloseStatus.CANCEL} said that you clicked closing/canceling button like "cancel" or "no".
     */
    CloseStatus onPrompt(PromptDialogParams dialogParams);

    /**
     * Informs there is an authentication request.
     *
     * @param authDialogParams contains all information about particular dialog.
     *
     * @return {@code CloseStatus.OK} if you click confirmation button like "ok" or "yes",
     *         or {@code CloseStatus.CANCEL} said that you clicked closing/canceling button like "cancel" or "no".
     */
    CloseStatus onAuthRequired(AuthDialogParams authDialogParams);

    CloseStatus onBeforeUnload(UnloadDialogParams unloadDialogParams);

    CloseStatus onFileChooser(FileChooserParams fileChooserParams);
}
