package com.teamdev.jxbrowser.view.swt.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableList;
import com.teamdev.jxbrowser.internal.string.StringPreconditions;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog with default design that allows to
 * apply custom contents and {@link Button}s.
 */
public abstract class DefaultDialog extends Dialog {

    private final String message;
    private final List<ButtonData> buttons;
    private int selectedActionId;

    DefaultDialog(Builder<?, ?> builder) {
        // DIALOG_TRIM gives the shell a title bar and close button; APPLICATION_MODAL blocks input
        // to the application's other windows while the dialog is open.
        super(builder.parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        this.message = builder.message;
        // The button list is fixed here, so buttons added to the builder later do not reach this
        // dialog.
        this.buttons = builder.buttons.build();
        // Without a title, the shell keeps Dialog's default text.
        if (builder.title != null) {
            setText(builder.title);
        }
    }

    /**
     * Creates contents for the dialog.
     *
     * @param parent the parent composite for the contents
     * @return the composite with contents
     */
    protected abstract Composite createContents(Composite parent);

    /**
     * Opens the dialog and returns the ID of the action (button) that
     * was performed.
     *
     * @return the ID of the performed action
     */
    public final int open() {
        Shell shell = new Shell(getParent(), getStyle());
        shell.setText(getText());
        initContents(shell);
        shell.pack();
        shell.open();

        Display display = getParent().getDisplay();
        // Blocks the caller and keeps dispatching events until the shell is disposed, either by a
        // button or by the title-bar close.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

        // If the shell was closed without a button, this keeps its earlier value, which is 0 on
        // the first open.
        return selectedActionId;
    }

    private void initContents(Shell shell) {
        // Two equal-width columns. The contents span both, and buttons fill the cells in order, so
        // a third button wraps to a new row.
        shell.setLayout(new GridLayout(2, true));

        Composite contents = createContents(shell);
        GridData data = new GridData();
        data.horizontalSpan = 2;
        contents.setLayoutData(data);

        for (ButtonData buttonData : buttons) {
            Button button = new Button(shell, SWT.PUSH);
            button.setText(buttonData.text);
            button.addListener(SWT.Selection, event -> {
                // The id is recorded first, then close() disposes the shell, which ends the loop
                // in open().
                selectedActionId = buttonData.actionId;
                shell.close();
            });
        }
    }

    /**
     * Displays message that was provided by the builder.
     *
     * @param parent the parent composite for the message
     */
    protected final void putDisplayedMessage(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(message);
    }

    /**
     * B is the concrete builder type, so chained calls declared here return the subclass builder
     * through self().
     */
    protected abstract static class Builder<D extends DefaultDialog, B extends Builder<D, B>> {

        private final Shell parent;
        private final String message;
        private final ImmutableList.Builder<ButtonData> buttons;

        private String title;

        protected Builder(Shell parent, String message) {
            StringPreconditions.checkNotNullEmptyOrBlank(message);
            this.parent = Preconditions.checkNotNull(parent);
            this.message = message;
            this.buttons = ImmutableList.builder();
        }

        /**
         * Defines the title of the dialog.
         *
         * @param title the dialog title, not null, non-empty and non-blank
         * @return this builder
         */

        public B title(String title) {
            StringPreconditions.checkNotNullEmptyOrBlank(title);
            this.title = title;
            return self();
        }

        /**
         * Adds the button to the dialog.
         *
         * @param text     the button name, not null, non-empty and non-blank
         * @param actionId the ID of the action that will be returned as the result of pressing this button,
         *                 can be any integer
         * @return this builder
         */
        public B addButton(String text, int actionId) {
            StringPreconditions.checkNotNullEmptyOrBlank(text);
            buttons.add(new ButtonData(text, actionId));
            return self();
        }

        public abstract D build();

        protected abstract B self();
    }

    private static final class ButtonData {

        private final String text;
        private final int actionId;

        private ButtonData(String text, int actionId) {
            this.text = text;
            this.actionId = actionId;
        }
    }
}
