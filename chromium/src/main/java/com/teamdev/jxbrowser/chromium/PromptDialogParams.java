package com.teamdev.jxbrowser.chromium;

/**
 * <code>PromptDialogParams</code> is a particular implementation of the {@code DialogParams}
 * and will be provided on showing an Prompt-dialog.
 * You should use its methods to extract some information about current
 * processing Prompt-dialog.
 *
 */
public class PromptDialogParams extends DialogParams {

    /**
     * Mutable, unlike the message. It starts as the text passed in and is replaced through
     * setPromptText, so a handler can return text through this object.
     */
    private String promptText;

    public PromptDialogParams(Browser browser, String url, String message, String promptText) {
        super(browser, url, message);
        this.promptText = promptText;
    }

    /**
     * Returns the text, which user enter into its text-field on dialog.
     *
     * @return the text, which user enter into its text-field on dialog.
     */
    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    @Override
    public String toString() {
        return "PromptDialogParams{" +
                "promptText='" + promptText + '\'' +
                "} " + super.toString();
    }
}
