package com.teamdev.jxbrowser.chromium;

/**
 * <code>DialogParams</code> will be provided on showing an dialog.
 * You should use its methods to extract some information about current
 * processing dialog.
 *
 */
public class DialogParams {
    
    private final String message;
    
    /**
     * Stored as given. A null message is accepted and prints as message='null' in toString.
     */
    public DialogParams(String message) {
        this.message = message;
    }

    /**
     * @return text message which currently opened dialog shows.
     */
    public String getMessage() {
        return message;      
    }

    @Override
    public String toString() {
        return "DialogParams{" +
                "message='" + message + '\'' +
                '}';
    }
}
