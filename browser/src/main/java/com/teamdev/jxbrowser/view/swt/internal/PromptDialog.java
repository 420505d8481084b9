package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.util.Preconditions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An SWT dialog that shows a message and a text input field.
 */
public class PromptDialog extends CustomDialog {

    private String text = "";
    private Text inputField;

    /**
     * Creates an instance of this class with the given parent and message.
     */
    public PromptDialog(Shell parent, String message) {
        super(parent, message);
    }

    /**
     * pack = false makes RowLayout give every child the size of the largest one, so the label and
     * the input field line up.
     */
    @Override
    protected Composite createContents(Shell shell) {
        Composite composite = new Composite(shell, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        layout.pack = false;
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.NONE);
        label.setText(message());
        inputField = new Text(composite, SWT.BORDER);
        inputField.setText(text);

        return composite;
    }

    /**
     * Returns input text.
     */
    public String inputText() {
        // Before the contents exist, this returns the initial text. After they exist, it returns
        // what the user typed.
        return inputField != null ? inputField.getText() : text;
    }

    /**
     * Sets initial input text.
     */
    public void inputText(String text) {
        // Only takes effect if called before createContents. Null is rejected.
        this.text = Preconditions.checkNotNull(text);
    }
}
