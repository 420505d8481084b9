package com.teamdev.jxbrowser.view.swt.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The prompt dialog.
 */
public final class PromptDialog extends CustomDialog {

    /**
     * The widget for entering the text.
     */
    private Text inputField;

    /**
     * The text entered by the user.
     */
    private String enteredText;

    /**
     * Creates builder for specifying dialog options.
     */
    public static Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    private PromptDialog(Builder builder) {
        super(builder);
        // Starts as the initial text, so enteredText returns it even if the field is never edited.
        enteredText = builder.initialText;
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        // With pack off, the label and the input field share the size of the largest, so the field
        // is as wide as the message.
        layout.pack = false;
        result.setLayout(layout);
        this.putDisplayedMessage(result);
        inputField = new Text(result, SWT.BORDER);
        // The listener is added before setText, so prefilling passes through it and keeps the same
        // value.
        inputField.addModifyListener((e) -> enteredText = inputField.getText());
        inputField.setText(enteredText);
        return result;
    }

    /**
     * Obtains the text entered by the user.
     */
    public String enteredText() {
        // The last field content, whichever button closed the dialog; use the id returned by open
        // to tell the buttons apart.
        return enteredText;
    }

    /**
     * A builder that customizes the prompt dialog options.
     */
    public static final class Builder extends CustomDialog.Builder<PromptDialog, Builder> {

        private String initialText;

        private Builder(Shell parent, String message) {
            super(parent, message);
        }

        /**
         * Specifies initial value which will be used to prefill the input field of the dialog.
         */
        public Builder initialText(String initialText) {
            this.initialText = Preconditions.checkNotNull(initialText);
            return self();
        }

        @Override
        public PromptDialog build() {
            // Fails with NullPointerException unless initialText was called; an empty string is
            // accepted.
            Preconditions.checkNotNull(initialText,
                    "The initial text is required for the prompt dialog.");
            return new PromptDialog(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
