/*
 * A labeled choice for dialogs whose text becomes a button label; since equals is not overridden,
 * callers compare the returned action by identity.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

public final class DialogAction {

    private final String text;

    public DialogAction() {
        this("");
    }

    public DialogAction(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
