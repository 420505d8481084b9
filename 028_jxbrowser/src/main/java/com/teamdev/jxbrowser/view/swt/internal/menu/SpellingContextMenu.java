package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.ui.Point;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The context menu of a misspelled word: the dictionary's suggestions, which replace the word,
 * and the item that adds the word to the custom dictionary.
 */
public final class SpellingContextMenu {

    private final Browser browser;
    private final SpellCheckMenu spellCheckMenu;

    public SpellingContextMenu(Browser browser, SpellCheckMenu spellCheckMenu) {
        this.browser = browser;
        this.spellCheckMenu = spellCheckMenu;
    }

    public void show(Composite composite, Point location, ShowContextMenuCallback.Action tell) {
        PopupMenus.show(composite, location, tell, menu -> {
            for (String suggestion : spellCheckMenu.dictionarySuggestions()) {
                MenuItem item = new MenuItem(menu, SWT.PUSH);
                item.setText(suggestion);
                item.addListener(SWT.Selection, event -> {
                    browser.replaceMisspelledWord(suggestion);
                    tell.close();
                });
            }
            new MenuItem(menu, SWT.SEPARATOR);
            MenuItem add = new MenuItem(menu, SWT.PUSH);
            add.setText(spellCheckMenu.addToDictionaryMenuItemText());
            add.addListener(SWT.Selection, event -> {
                browser.engine().spellChecker().customDictionary()
                       .add(spellCheckMenu.misspelledWord());
                tell.close();
            });
        });
    }
}
