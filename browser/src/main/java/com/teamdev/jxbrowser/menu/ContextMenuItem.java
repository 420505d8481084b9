package com.teamdev.jxbrowser.menu;

import java.util.List;

/**
 * An item of a context menu that the page or an extension adds: a plain or checkable item, a
 * sub-menu with its own items, or a separator.
 */
public interface ContextMenuItem {

    default ContextMenuItemType type() {
        return ContextMenuItemType.forNumber(cast().getTypeValue());
    }

    default String text() {
        return cast().getText();
    }

    default boolean isEnabled() {
        return cast().getEnabled();
    }

    default boolean isChecked() {
        return cast().getChecked();
    }

    /**
     * The items of a sub-menu.
     */
    default List<? extends ContextMenuItem> items() {
        return cast().getItemList();
    }

    private com.teamdev.jxbrowser.internal.rpc.ContextMenuItem cast() {
        return (com.teamdev.jxbrowser.internal.rpc.ContextMenuItem) this;
    }
}
