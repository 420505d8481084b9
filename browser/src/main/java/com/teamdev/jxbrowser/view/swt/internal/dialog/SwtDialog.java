/*
 * Builds and runs a modal SWT dialog whose body comes from a subclass and whose buttons come from
 * the inherited action list. open lays out the subclass contents and one push button per action on
 * a new shell, then runs the owner's event loop until that shell is disposed. A button marks an
 * action as selected, runs its callback with this dialog and closes the shell; closing otherwise
 * runs the default callback.
 */
package com.teamdev.jxbrowser.view.swt.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.string.StringPreconditions;
import com.teamdev.jxbrowser.ui.internal.Action;
import com.teamdev.jxbrowser.ui.internal.DefaultDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class SwtDialog<D extends SwtDialog<D>> extends DefaultDialog<D> {

    private final Shell owner;

    SwtDialog(SwtDialogBuilder<D, ?> builder) {
        super(builder);
        // Only the owner's shell is kept; it parents the dialog and supplies the display whose
        // event loop open runs.
        this.owner = builder.owner.getShell();
    }

    protected abstract Composite createContents(Composite parent);

    public final void open() {
        final Shell shell = new Shell(this.owner, SWT.APPLICATION_MODAL
                                                  | SWT.DIALOG_TRIM);
        shell.setText(this.title);
        initContents(shell);
        // Button listeners set actionSelected before calling shell.close(), so this Close listener
        // skips the default callback once an action has run.
        shell.addListener(SWT.Close, e -> {
            if (!actionSelected) {
                defaultCallback.run();
            }
        });
        shell.pack();
        shell.open();
        final Display display = this.owner.getDisplay();
        // Blocks until the dialog is closed.
        while (!shell.isDisposed()) {
            // readAndDispatch returns false when no event is pending, so sleeping here avoids a
            // busy loop.
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private void initContents(Shell shell) {
        // Two equal-width columns: the contents span both, and the buttons then fill rows two at a
        // time.
        final GridLayout layout = new GridLayout(2, true);
        shell.setLayout(layout);
        final Composite contents = createContents(shell);
        final GridData data = new GridData();
        data.horizontalSpan = 2;
        contents.setLayoutData(data);
        for (Action<D> action : actions) {
            final Button button = new Button(shell, SWT.PUSH);
            button.setText(action.label());
            button.addListener(SWT.Selection, (Event event) -> {
                actionSelected = true;
                action.callback()
                      .accept(self());
                shell.close();
            });
        }
    }

    protected final void putDisplayedMessage(Composite parent) {
        final Label label = new Label(parent, SWT.NONE);
        label.setText(message);
    }

    protected abstract static class SwtDialogBuilder<D extends SwtDialog<D>,
                                                     B extends SwtDialogBuilder<D, B>>
            extends DefaultDialog.Builder<D, B> {

        private final Shell owner;

        protected SwtDialogBuilder(Shell owner, String message) {
            super(message);
            StringPreconditions.checkNotNullEmptyOrBlank(message);
            this.owner = Preconditions.checkNotNull(owner);
        }
    }
}
