package com.teamdev.jxbrowser.prompt;

/**
 * Shows the dialogs a page asks for: each request carries its owner, title and message, and the
 * answer comes back as the way the dialog was closed.
 */
public interface PromptService {

    void alertRequested(DialogParams params);

    CloseStatus promptRequested(PromptDialogParams params);

    CloseStatus confirmationRequested(DialogParams params);

    CloseStatus loginRequested(LoginParams params);

    CloseStatus badCertificateRequested(DialogParams params);

    CloseStatus scriptErrorRequested(ScriptErrorParams params);
}
