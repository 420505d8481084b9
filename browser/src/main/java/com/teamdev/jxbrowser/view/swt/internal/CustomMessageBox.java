package com.teamdev.jxbrowser.view.swt.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the message next to the system information icon. Buttons still come from addButton.
 */
public class CustomMessageBox extends CustomDialog {

    public CustomMessageBox(Shell parent, String message) {
        super(parent, message);
    }

    /**
     * Creates the contents showing an information icon
     * followed by the dialog's message.
     *
     * @param parent the parent shell to contain the dialog area
     * @return the dialog area control
     */
    @Override
    protected Composite createContents(Shell parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        // Centers the icon and the text vertically within the row.
        layout.center = true;
        composite.setLayout(layout);
        Label image = new Label(composite, SWT.NONE);
        image.setImage(parent.getDisplay()
                .getSystemImage(SWT.ICON_INFORMATION));
        Label label = new Label(composite, SWT.NONE);
        label.setText(message());
        return composite;
    }

}
