/*
 * Asks for a line of text in a modal dialog built on CustomDialog. The contents are a message
 * label above a bordered text field, and every edit is copied into a field. This way enteredText()
 * still returns the value after open() has closed and disposed the shell.
 */
package com.teamdev.jxbrowser.view.swt.internal.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * A dialog where the user is prompted to enter text.
 */
public final class PromptDialog extends CustomDialog {

    /**
     * Starts as the initial text and then tracks each change of the input field.
     */
    private String text;
    private Text inputField;

    public PromptDialog(Shell parent, String message, String initialText) {
        super(parent, message);
        checkNotNull(initialText);
        text = initialText;
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, 0);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        // With pack off, the vertical RowLayout gives the label and field the same size.
        layout.pack = false;
        result.setLayout(layout);

        Label label = new Label(result, 0);
        label.setText(message());

        inputField = new Text(result, SWT.BORDER);
        // The listener is added before setText, so the initial text also passes through it.
        inputField.addModifyListener(e -> text = inputField.getText());
        inputField.setText(text);
        return result;
    }

    public String enteredText() {
        return text;
    }
}
