package com.teamdev.jxbrowser.view.swt.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog with default contents and the buttons added by its builder.
 * The contents are labels with the message and {@link Text} field.
 */
public final class PromptDialog extends SwtDialog<PromptDialog> {

    private Text inputField;
    /**
     * Kept in a field because the Text widget is disposed when the dialog closes, while
     * userInput() is read after open() returns.
     */
    private String enteredText;

    private PromptDialog(Builder builder) {
        super(builder);
        // Starts as the initial text, so userInput() returns it unchanged if the user never
        // edits the field.
        this.enteredText = builder.initialText;
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        // With pack off, the label and the field take the size of the largest child.
        layout.pack = false;
        result.setLayout(layout);

        putDisplayedMessage(result);
        inputField = new Text(result, SWT.BORDER);
        // The listener is added before setText, so the initial text also passes through it. Each
        // later edit overwrites the field.
        inputField.addModifyListener(modifyEvent -> this.enteredText = inputField.getText());
        inputField.setText(enteredText);
        return result;
    }

    /**
     * Returns the text that was entered into text field in the dialog.
     *
     * @return the entered text
     */
    public String userInput() {
        return enteredText;
    }

    /**
     * Creates new builder for prompt dialog.
     *
     * @param parent  the parent {@link Shell} when the dialog will be opened
     * @param message the message that will be displayed, not null, non-empty and non-blank
     * @return the new builder
     */
    public static Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    public static final class Builder extends SwtDialogBuilder<PromptDialog, Builder> {

        private String initialText;

        private Builder(Shell parent, String message) {
            super(parent, message);
        }

        /**
         * Defines the initial text that will be stored in the text field.
         *
         * @param initialText the initial text for the {@link Text} field, not null
         * @return this builder
         */
        public Builder initialText(String initialText) {
            this.initialText = Preconditions.checkNotNull(initialText);
            return self();
        }

        @Override
        public PromptDialog build() {
            // initialText() must be called before build(), or this throws NullPointerException. An
            // empty string is accepted.
            Preconditions.checkNotNull(initialText, "The initial text is required for the prompt dialog.");
            return new PromptDialog(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
