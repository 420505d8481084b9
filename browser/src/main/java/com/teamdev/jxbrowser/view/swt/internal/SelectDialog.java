/*
 * A dialog that shows a message above a read-only drop-down of items added through selectItems,
 * and reports the chosen position by index.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SelectDialog<T> extends CustomDialog {

    private Combo combo;

    /**
     * Must be filled before createContents runs, because the combo is populated only there; the
     * combo shows each item's toString in list order, so a combo index is also an index into this
     * list.
     */
    private final List<T> items = new ArrayList<>();

    /**
     * Creates an instance of this class with the given parent and message.
     */
    public SelectDialog(Shell parent, String message) {
        super(parent, message);
    }

    @Override
    protected Composite createContents(Shell shell) {
        Composite composite = new Composite(shell, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        composite.setLayout(layout);
        // The layout object is already attached, so pack=false still applies and gives the label
        // and combo the same size.
        layout.pack = false;

        Label label = new Label(composite, SWT.NONE);
        label.setText(message());
        combo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);

        for (T item : items) {
            combo.add(item.toString());
        }
        return composite;
    }

    /**
     * Returns -1 before the contents exist, and also when nothing is selected.
     */
    public int selectedIndex() {
        return combo != null ? combo.getSelectionIndex() : -1;
    }

    /**
     * Appends to the current items, so repeated calls add up; a null collection is rejected by
     * checkNotNull.
     */
    public void selectItems(Collection<T> items) {
        this.items.addAll(Preconditions.checkNotNull(items));
    }
}
