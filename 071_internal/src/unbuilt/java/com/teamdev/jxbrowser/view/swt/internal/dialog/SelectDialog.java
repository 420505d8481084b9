/*
 * Asks the user to choose one of a list of strings in a modal dialog built on CustomDialog. The
 * contents are a message label above a read-only drop-down filled with the items in iteration
 * order, so a combo index equals the item's position in the collection. Each selection copies the
 * index into a field, so selectedIndex() still answers after open() has disposed the shell.
 */
package com.teamdev.jxbrowser.view.swt.internal.dialog;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static java.util.Collections.unmodifiableCollection;

public final class SelectDialog extends CustomDialog {

    private final Iterable<String> items;
    /**
     * Keeps its default of 0 when the user never changes the selection, so the first item is
     * reported.
     */
    private int selectedIndex;

    public SelectDialog(Shell parent, String message, Collection<String> items) {
        super(parent, message);
        checkNotNull(items);
        checkNotNull(items.toArray());
        // Stored as an unmodifiable view; createContents reads it only while building the combo.
        this.items = unmodifiableCollection(items);
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, 0);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        result.setLayout(layout);
        layout.pack = false;

        Label label = new Label(result, 0);
        label.setText(message());

        // READ_ONLY limits the combo to the listed items, so no free text is entered.
        Combo combo = new Combo(result, SWT.READ_ONLY | SWT.DROP_DOWN);
        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                selectedIndex = combo.getSelectionIndex();
            }
        });
        items.forEach(combo::add);

        return result;
    }

    public int selectedIndex() {
        return selectedIndex;
    }
}
