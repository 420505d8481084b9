package com.teamdev.jxbrowser.view.swt.internal.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

/**
 * A modal SWT dialog that shows a message, custom contents and a set of buttons.
 */
@SuppressWarnings("SameParameterValue")
public abstract class CustomDialog extends Dialog {

    private final String message;
    private final List<ButtonAction> buttonActions;
    private int buttonActionId;

    CustomDialog(Shell parent, String message) {
        super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
        // The message must be non-null and not blank.
        checkNotNullEmptyOrBlank(message);
        this.message = message;
        buttonActions = new ArrayList<>();
    }

    /**
     * Creates dialog contents goes into a separated area within dialog.
     *
     * @param parent a parent composite
     * @return custom contents of the dialog
     */
    protected abstract Composite createContents(Composite parent);


    /**
     * Blocks in a nested event loop until the shell is disposed. Returns the id of the clicked
     * button. If the dialog is closed another way, it returns 0 or the id kept from an earlier
     * open().
     */
    public final int open() {
        Shell shell = new Shell(getParent(), getStyle());
        shell.setText(getText());
        initContents(shell);
        shell.pack();
        shell.open();
        Display display = getParent().getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return buttonActionId;
    }


    private void initContents(Shell shell) {
        // Two equal columns: the contents span both, and buttons fill cells two per row.
        shell.setLayout(new GridLayout(2, true));

        Composite contents = createContents(shell);
        GridData data = new GridData();
        data.horizontalSpan = 2;
        contents.setLayoutData(data);

        for (ButtonAction action : buttonActions) {
            Button button = new Button(shell, SWT.PUSH);
            button.setText(action.text);
            button.addListener(SWT.Selection, event -> {
                buttonActionId = action.actionId;
                shell.close();
            });
        }
    }

    /**
     * Adds a button to the dialog that invokes an action when clicked.
     *
     * @param text     text of the button
     * @param actionId id of the action
     */
    public void addButton(String text, int actionId) {
        checkNotNullEmptyOrBlank(text);
        // Buttons are created in open(), in insertion order, so they must be added before it is
        // called.
        buttonActions.add(new ButtonAction(text, actionId));
    }

    public String message() {
        return message;
    }

    private static final class ButtonAction {
        private final String text;
        private final int actionId;

        private ButtonAction(String text, int actionId) {
            this.text = text;
            this.actionId = actionId;
        }
    }
}
