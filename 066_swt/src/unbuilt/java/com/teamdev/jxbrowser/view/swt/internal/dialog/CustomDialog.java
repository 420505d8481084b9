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
 * The base class for creating custom dialogs.
 */
public abstract class CustomDialog extends Dialog {

    /**
     * The message displayed in the dialog window.
     */
    private final String message;

    /**
     * The list of buttons available for selection.
     */
    private final List<ButtonData> buttons;

    /**
     * The ID of the button which was selected by the user in order to close the dialog.
     */
    private int selectedActionId;

    /**
     * Always application modal with a title bar; the title is set only when the builder was given
     * one.
     */
    CustomDialog(Builder<?, ?> builder) {
        super(builder.parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

        message = builder.message;
        // The button list is fixed here, so later builder calls do not change this dialog.
        buttons = builder.buttons.build();

        if (builder.title != null) {
            setText(builder.title);
        }
    }

    /**
     * Populates the content of the parent node with the custom visual elements representing
     * the dialog.
     */
    protected abstract Composite createContents(Composite parent);

    /**
     * Represents dialog's visual layout and handles user input.
     */
    public final int open() {
        Shell shell = new Shell(getParent(), getStyle());
        shell.setText(getText());

        // Contents must exist before pack so the shell sizes itself to fit them.
        initContents(shell);

        shell.pack();
        shell.open();

        Display display = getParent()
                .getDisplay();

        // Blocks the caller in a nested event loop until the shell is disposed, by a button or by
        // the window's own close control.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        // Stays 0, the field default, when the window was closed without pressing a button.
        return selectedActionId;
    }

    private void initContents(Shell shell) {
        // Two equal columns: the contents span both, and buttons fill the cells after them left to
        // right, two per row.
        shell.setLayout(new GridLayout(2, true));
        Composite contents = this.createContents(shell);
        GridData data = new GridData();
        data.horizontalSpan = 2;
        contents.setLayoutData(data);
        for (ButtonData buttonData : buttons) {
            Button button = new Button(shell, SWT.PUSH);
            button.setText(buttonData.text);
            button.addListener(SWT.Selection, event -> {
                // The id is stored before close, because closing disposes the shell and ends the
                // loop in open.
                selectedActionId = buttonData.actionId;
                shell.close();
            });
        }
    }

    /**
     * Displays the provided message.
     */
    protected final void putDisplayedMessage(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(message);
    }

    /**
     * Customizable builder for the {@link CustomDialog}
     *
     * @param <D> the type of the dialog represented to be built
     * @param <B> the type of the builder used for building dialog
     */
    protected abstract static class Builder<D extends CustomDialog, B extends Builder<D, B>> {

        private final Shell parent;
        private final String message;
        private final ImmutableList.Builder<ButtonData> buttons;
        private String title;

        /**
         * The message must be non-null and non-blank and the parent non-null; title and buttons
         * are optional.
         */
        protected Builder(Shell parent, String message) {
            StringPreconditions.checkNotNullEmptyOrBlank(message);
            this.parent = Preconditions.checkNotNull(parent);
            this.message = message;
            this.buttons = ImmutableList.builder();
        }

        /**
         * Specifies dialog's title.
         */
        public B title(String title) {
            StringPreconditions.checkNotNullEmptyOrBlank(title);
            this.title = title;
            return self();
        }

        /**
         * Specifies a custom button for the dialog.
         *
         * @param text     the button text that will be displayed for the user
         * @param actionId local identifier of the action associated with this button
         */
        public B addButton(String text, int actionId) {
            StringPreconditions.checkNotNullEmptyOrBlank(text);
            // Buttons keep insertion order and duplicate ids are allowed. With none, only closing
            // the window ends the dialog.
            buttons.add(new ButtonData(text, actionId));
            return self();
        }

        /**
         * Creates dialog using the options provided to the builder.
         */
        public abstract D build();

        /**
         * Returns concrete builder subtype.
         */
        protected abstract B self();
    }

    /**
     * The button structure.
     */
    private static final class ButtonData {

        private final String text;
        private final int actionId;

        private ButtonData(String text, int actionId) {
            this.text = text;
            this.actionId = actionId;
        }
    }
}
