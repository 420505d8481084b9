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
 * The dialog window that allows users to select one option from several.
 */
public final class SelectDialog extends CustomDialog {

    /**
     * The text items for choice.
     */
    private final Iterable<String> items;

    /**
     * The index of the item which was selected by the user.
     */
    private int selectedIndex;

    /**
     * Creates builder for specifying dialog options.
     */
    public static Builder newBuilder(Shell parent, String message) {
        return new Builder(parent, message);
    }

    private SelectDialog(Builder builder) {
        super(builder);
        items = builder.items.build();
        // -1 means nothing was chosen, which stays true if the user never picks from the combo.
        selectedIndex = -1;
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        result.setLayout(layout);
        // Set after setLayout, which still works because the layout reads pack when it lays out.
        layout.pack = false;

        this.putDisplayedMessage(result);
        Combo combo = new Combo(result, SWT.DROP_DOWN | SWT.READ_ONLY);
        combo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                selectedIndex = combo.getSelectionIndex();
            }
        });
        // Items are added in builder order, so the selected index matches the order given to
        // addAllItems.
        items.forEach(combo::add);
        return result;
    }

    /**
     * Obtains the index of the item which was selected by the user.
     */
    public int selectedIndex() {
        // -1 when nothing was picked; otherwise an index into the added items, whichever button
        // closed the dialog.
        return selectedIndex;
    }

    /**
     * A builder that customizes the select dialog options.
     */
    public static final class Builder extends CustomDialog.Builder<SelectDialog, Builder> {

        private final ImmutableList.Builder<String> items;

        private Builder(Shell parent, String message) {
            super(parent, message);
            items = ImmutableList.builder();
        }

        /**
         * Assigns the items for choice.
         */
        public Builder addAllItems(Collection<String> items) {
            // Can be called more than once; items accumulate in order, and with none the combo is
            // empty.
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
