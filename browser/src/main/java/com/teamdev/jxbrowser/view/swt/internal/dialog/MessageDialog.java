package com.teamdev.jxbrowser.view.swt.internal.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that is used to represent messages
 * next to an information icon.
 */
public final class MessageDialog extends SwtDialog<MessageDialog> {

    private MessageDialog(Builder builder) {
        super(builder);
    }

    /**
     * Places the information icon and the message side by side in a single row.
     */
    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        // Centers the icon and the label vertically within the row.
        layout.center = true;
        result.setLayout(layout);

        Label image = new Label(result, SWT.NONE);
        // The system image belongs to the display and is not disposed here.
        image.setImage(parent.getDisplay().getSystemImage(SWT.ICON_INFORMATION));

        putDisplayedMessage(result);
        return result;
    }

    /**
     * Creates new builder for the message dialog.
     *
     * @param parent  the parent {@link Shell} when the dialog will be opened
     * @param message the message that will be displayed, not null, non-empty and non-blank
     * @return the new builder
     */
    public static Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    /**
     * Needs nothing beyond the base builder; the parent and message are enough to build.
     */
    public static final class Builder extends SwtDialogBuilder<MessageDialog, Builder> {

        private Builder(Shell parent, String message) {
            super(parent, message);
        }

        @Override
        public MessageDialog build() {
            return new MessageDialog(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
