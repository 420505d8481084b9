/*
 * Builds the context menu for a misspelled word: one item per dictionary suggestion, a separator,
 * then an item that adds the word to the custom dictionary. Choosing a suggestion asks the browser
 * to replace the misspelled word with it; choosing the dictionary item adds the word to the
 * engine's custom spell-check dictionary. Both actions close the callback afterwards.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.spellcheck.Dictionary;

import java.util.Iterator;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

public final class SpellingContextMenu extends ContextMenu {

    public SpellingContextMenu(final Node node,
                               final ShowContextMenuCallback.Params params,
                               final ShowContextMenuCallback.Action callback) {
        super(node, params, callback);
    }

    @Override
    protected void initialize(javafx.scene.control.ContextMenu menu) {
        new Customize(menu).perform();
    }

    /**
     * Holds the browser, spell-check menu and target item list for one initialize call, so the add
     * steps share them.
     */
    private final class Customize {
        private final Browser browser;
        private final SpellCheckMenu spellCheckMenu;
        private final ObservableList<MenuItem> menuItems;

        Customize(javafx.scene.control.ContextMenu menu) {
            browser = params().browser();
            spellCheckMenu = params().spellCheckMenu();
            menuItems = menu.getItems();
        }

        /**
         * The order fixes the layout: suggestions first, the dictionary item last.
         */
        private void perform() {
            addSuggestions();
            offerAddingToDictionary();
        }

        private SpellCheckMenu menu() {
            return params().spellCheckMenu();
        }

        private void addSuggestions() {
            // The separator is added after the last suggestion only, so with suggestions a and b
            // the menu reads a, b, separator, add-to-dictionary; with no suggestions the loop
            // never runs and no separator appears.
            Iterator<String> iterator = spellCheckMenu.dictionarySuggestions().iterator();
            while (iterator.hasNext()) {
                String suggestion = iterator.next();
                addSuggestion(suggestion);

                boolean lastSuggestion = !iterator.hasNext();
                if (lastSuggestion) {
                    menuItems.add(new SeparatorMenuItem());
                }
            }
        }

        private void addSuggestion(String suggestion) {
            MenuItem menuItem = new MenuItem(suggestion);
            menuItem.setOnAction((ActionEvent e) -> {
                browser.replaceMisspelledWord(suggestion);
                callback().close();
            });
            menuItems.add(menuItem);
        }

        private void offerAddingToDictionary() {
            MenuItem menuItem = new MenuItem(spellCheckMenu.addToDictionaryMenuItemText());
            menuItem.setOnAction((ActionEvent e) -> {
                // The dictionary is fetched from the engine when the item is clicked, not when the
                // menu is built.
                Dictionary dictionary = browser.engine().spellChecker().customDictionary();
                dictionary.add(menu().misspelledWord());
                callback().close();
            });
            menuItems.add(menuItem);
        }
    }
}
