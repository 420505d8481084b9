package com.teamdev.jxbrowser.ui.internal;

/**
 * An item of a drop-down list that a page shows.
 */
public interface DropdownItem {

    /**
     * The index of the item in the list.
     */
    default int index() {
        return cast().getIndex();
    }

    default String label() {
        return cast().getLabel();
    }

    default boolean isEnabled() {
        return cast().getEnabled();
    }

    /**
     * Whether the item is the header of a group of items.
     */
    default boolean isOptgroup() {
        return cast().getOptgroup();
    }

    default boolean isChecked() {
        return cast().getChecked();
    }

    private com.teamdev.jxbrowser.ui.internal.rpc.DropdownItem cast() {
        return (com.teamdev.jxbrowser.ui.internal.rpc.DropdownItem) this;
    }
}
