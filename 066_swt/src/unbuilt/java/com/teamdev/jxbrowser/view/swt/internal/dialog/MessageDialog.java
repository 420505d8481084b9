/*
 * Builds a modal information dialog whose content is a single horizontal row: the platform's
 * information icon followed by the message label. Title, buttons, the event loop and the returned
 * action id all come from `CustomDialog`. Instances are made only through the nested `Builder`,
 * since the constructor is private.
 */
package com.teamdev.jxbrowser.view.swt.internal.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The message dialog.
 */
public final class MessageDialog extends CustomDialog {

    /**
     * Creates builder for specifying dialog options.
     */
    public static Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    private MessageDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        // `center` aligns the icon and the message vertically within the row.
        layout.center = true;
        result.setLayout(layout);

        Label image = new Label(result, SWT.NONE);
        // The system image belongs to the display and is only referenced here, not created or
        // disposed.
        image.setImage(parent.getDisplay()
                             .getSystemImage(SWT.ICON_INFORMATION));

        this.putDisplayedMessage(result);
        return result;
    }

    /**
     * A builder that customizes the message dialog options.
     */
    public static final class Builder
            extends CustomDialog.Builder<MessageDialog, Builder> {

        private Builder(Shell parent, String message) {
            super(parent, message);
        }

        @Override
        public MessageDialog build() {
            // Nothing is checked beyond what the base builder already validated for the message,
            // title and buttons.
            return new MessageDialog(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
