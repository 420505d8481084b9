/*
 * Builds the spell-check popup: one push item per dictionary suggestion, a separator, and an item
 * that adds the misspelled word to the custom dictionary. Each item, when chosen, acts on the
 * Browser and then closes the callback itself. The Hide listener disposes the menu afterwards.
 */
package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.spellcheck.Dictionary;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Popup menu with a list of suggestions about the misspelled word.
 */
public final class SpellingContextMenu extends ContextMenu {

    public SpellingContextMenu(Composite composite, ShowContextMenuCallback.Params params,
                               ShowContextMenuCallback.Action callback) {
        super(composite, params, callback);
    }

    @Override
    protected void initialize(Menu contextMenu) {
        Browser browser = params().browser();
        addSuggestionMenuItems(contextMenu, browser);
        addAddToDictionaryMenuItem(contextMenu, browser);
        // Selection comes after the menu hides, so the menu is disposed later: the Dispose
        // listener then closes the callback when no item was chosen.
        contextMenu.addListener(SWT.Hide,
                                event -> contextMenu.getDisplay().asyncExec(contextMenu::dispose));
    }

    private void addSuggestionMenuItems(Menu contextMenu, Browser browser) {
        // Suggestions appear in the order the list returns them.
        params().spellCheckMenu()
                .dictionarySuggestions()
                .forEach(dictionarySuggestion -> {
                    MenuItem menuItem = new MenuItem(contextMenu, SWT.PUSH);
                    menuItem.setText(dictionarySuggestion);

                    menuItem.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(SelectionEvent selectionEvent) {
                            browser.replaceMisspelledWord(dictionarySuggestion);
                            // Because the callback is closed here, the Dispose listener in
                            // ContextMenu finds it closed and does not close it again.
                            callback().close();
                        }
                    });
                });

        // The separator is added even when there are no suggestions, so the menu then starts with
        // a lone separator above the dictionary item.
        new MenuItem(contextMenu, SWT.SEPARATOR);
    }

    private void addAddToDictionaryMenuItem(Menu contextMenu, Browser browser) {
        MenuItem menuItem = new MenuItem(contextMenu, SWT.PUSH);
        menuItem.setText(params().spellCheckMenu().addToDictionaryMenuItemText());

        menuItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                // The word is read from params when the item is clicked, and it goes into the
                // engine's custom dictionary.
                Dictionary dictionary = browser.engine().spellChecker().customDictionary();
                dictionary.add(params().spellCheckMenu().misspelledWord());
                callback().close();
            }
        });
    }
}
