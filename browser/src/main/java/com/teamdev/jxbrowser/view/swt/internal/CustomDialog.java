package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.util.Preconditions;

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

/**
 * Base for modal dialogs with a content area above a row of buttons. The button bar is built
 * inside open(), so buttons must be added before that call.
 */
public abstract class CustomDialog extends Dialog {

    /**
     * Stays 0 unless a button is pushed, so closing through the window trim yields 0.
     */
    private int result;
    private final String message;
    private final java.util.List<ButtonInfo> buttonInfos = new ArrayList<>();

    /**
     * Constructs a new instance of this class given its parent
     * and a message.
     *
     * @param shell   the parent shell
     * @param message the shell's message
     */
    CustomDialog(Shell shell, String message) {
        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // open.
        super(shell, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
        Preconditions.checkNotNullEmptyOrBlank(message);
        this.message = message;
    }

    /**
     * Creates and returns the contents of the upper part
     * of the dialog (above the button bar).
     *
     * @param parent the parent shell to contain the dialog area
     * @return the dialog area control
     */
    protected abstract Composite createContents(Shell parent);

    /**
     * Makes this dialog visible and brings it to the front
     * of the display. Blocks until the dialog is closed.
     *
     * @return the result of the button that was pushed,
     * or {@code 0} if the dialog was closed without pushing a button
     */
    public final int open() {
        Shell shell = new Shell(getParent(), getStyle());
        shell.setText(getText());
        fillContents(shell);
        shell.pack();
        shell.open();
        Display display = getParent().getDisplay();
        // A nested event loop keeps open() blocked until the shell is disposed. It must therefore
        // run on the display's UI thread.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    private void fillContents(final Shell shell) {
        // The grid has two equal-width columns: the content spans both, and buttons fill cells
        // left to right, so a third button starts a new row.
        shell.setLayout(new GridLayout(2, true));
        Composite contents = createContents(shell);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        contents.setLayoutData(gridData);

        for (final ButtonInfo buttonInfo : buttonInfos) {
            Button button = new Button(shell, SWT.PUSH);
            button.setText(buttonInfo.name);
            button.addListener(SWT.Selection, event -> {
                // The action runs before the shell closes, so it can still read widget state such
                // as the current selection.
                buttonInfo.action.run();
                result = buttonInfo.result;
                shell.close();
            });
        }
    }

    /**
     * Buttons added after open() has built the shell are not shown.
     */
    public void addButton(String name, Runnable action, int result) {
        Preconditions.checkNotNullEmptyOrBlank(name);
        buttonInfos.add(new ButtonInfo(name, Preconditions.checkNotNull(action), result));
    }

    /**
     * Returns the dialog's message, which is a description of
     * the purpose for which it was opened. This message will be
     * visible on the dialog while it is open.
     *
     * @return the message
     */
    public String message() {
        return message;
    }

    private static final class ButtonInfo {
        private final String name;
        private final Runnable action;
        private final int result;

        private ButtonInfo(String name, Runnable action, int result) {
            this.name = name;
            this.action = action;
            this.result = result;
        }
    }

}
