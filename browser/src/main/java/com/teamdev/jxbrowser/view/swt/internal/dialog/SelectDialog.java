package com.teamdev.jxbrowser.view.swt.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableList;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog with default contents and the buttons added by its builder.
 * The contents are labels with the message and {@link Combo} field.
 */
public final class SelectDialog extends SwtDialog<SelectDialog> {

    private final Iterable<String> items;
    /**
     * Stays -1 until the user picks an item, including when the dialog closes without a selection.
     */
    private int selectedIndex;

    private SelectDialog(Builder builder) {
        super(builder);
        // Snapshot of the builder's items; later addAllItems calls do not affect this dialog.
        this.items = builder.items.build();
        this.selectedIndex = -1;
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        result.setLayout(layout);
        // Still takes effect after setLayout, because RowLayout reads its fields at layout time.
        layout.pack = false;

        putDisplayedMessage(result);
        // READ_ONLY limits input to the listed items, so the index is either a position in items
        // or -1.
        Combo combo = new Combo(result, SWT.DROP_DOWN | SWT.READ_ONLY);
        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                selectedIndex = combo.getSelectionIndex();
            }
        });
        // add() fires no selection event, so filling the list leaves selectedIndex at -1.
        items.forEach(combo::add);
        return result;
    }

    /**
     * Returns the index of the selected item.
     *
     * @return the index of the selected item
     */
    public int selectedIndex() {
        return selectedIndex;
    }

    /**
     * Creates new builder for select dialog.
     *
     * @param parent  the parent {@link Shell} when the dialog will be opened
     * @param message the message that will be displayed, not null, non-empty and non-blank
     * @return the new builder
     */
    public static Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    public static final class Builder extends SwtDialogBuilder<SelectDialog, Builder> {

        private final ImmutableList.Builder<String> items;

        private Builder(Shell parent, String message) {
            super(parent, message);
            this.items = ImmutableList.builder();
        }

        /**
         * Adds the items to the dropdown list of the builder.
         *
         * @param items the items
         */
        public Builder addAllItems(Collection<String> items) {
            // Items keep insertion order across calls, and the returned index follows that order.
            // Guava's builder throws NullPointerException on null elements.
            this.items.addAll(items);
            return self();
        }

        @Override
        public SelectDialog build() {
            return new SelectDialog(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
