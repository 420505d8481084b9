package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.ContextMenuItemType;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows the spelling menu for a misspelled word, or the page's custom menu items, at the point
 * the page asks for. With neither, no menu is shown.
 */
public final class DefaultShowContextMenuCallback extends DefaultCallback
        implements ShowContextMenuCallback {

    public DefaultShowContextMenuCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SpellCheckMenu spellCheckMenu = params.spellCheckMenu();
        boolean spelling = !spellCheckMenu.misspelledWord().isEmpty();
        if (!spelling && params.customContextMenuItems().isEmpty()) {
            tell.close();
            return;
        }
        SwingUtilities.invokeLater(() -> {
            // The callback is answered once: by the chosen item, or by close when the menu hides.
            AtomicBoolean answered = new AtomicBoolean();
            JPopupMenu menu = new JPopupMenu();
            if (spelling) {
                Browser browser = params.browser();
                for (String suggestion : spellCheckMenu.dictionarySuggestions()) {
                    addItem(menu, new JMenuItem(suggestion), () -> {
                        browser.replaceMisspelledWord(suggestion);
                        tell.close();
                    }, answered);
                }
                menu.addSeparator();
                addItem(menu, new JMenuItem(spellCheckMenu.addToDictionaryMenuItemText()), () -> {
                    browser.engine().spellChecker().customDictionary()
                            .add(spellCheckMenu.misspelledWord());
                    tell.close();
                }, answered);
            } else {
                for (ContextMenuItem item : params.customContextMenuItems()) {
                    addCustomItem(menu, item, tell, answered);
                }
            }
            menu.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    // An item's action runs after the menu hides, so the close waits its turn.
                    SwingUtilities.invokeLater(() -> {
                        if (answered.compareAndSet(false, true)) {
                            tell.close();
                        }
                    });
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
            menu.show(widget(), params.location().x(), params.location().y());
        });
    }

    private static void addCustomItem(JComponent menu, ContextMenuItem item, Action tell,
                                      AtomicBoolean answered) {
        ContextMenuItemType type = item.type();
        if (type == ContextMenuItemType.ITEM) {
            JMenuItem menuItem = new JMenuItem(item.text());
            menuItem.setEnabled(item.isEnabled());
            addItem(menu, menuItem, () -> tell.select(item), answered);
        } else if (type == ContextMenuItemType.CHECKABLE_ITEM) {
            JMenuItem menuItem = new JCheckBoxMenuItem(item.text(), item.isChecked());
            menuItem.setEnabled(item.isEnabled());
            addItem(menu, menuItem, () -> tell.select(item), answered);
        } else if (type == ContextMenuItemType.SUB_MENU) {
            JMenu subMenu = new JMenu(item.text());
            for (ContextMenuItem child : item.items()) {
                addCustomItem(subMenu, child, tell, answered);
            }
            menu.add(subMenu);
        } else if (type == ContextMenuItemType.SEPARATOR) {
            if (menu instanceof JMenu) {
                ((JMenu) menu).addSeparator();
            } else {
                ((JPopupMenu) menu).addSeparator();
            }
        }
    }

    private static void addItem(JComponent menu, JMenuItem menuItem, Runnable action,
                                AtomicBoolean answered) {
        menuItem.addActionListener(e -> {
            if (answered.compareAndSet(false, true)) {
                action.run();
            }
        });
        menu.add(menuItem);
    }
}
