/*
 * Shows a cursor dropdown of dictionary suggestions for a misspelled word, followed by an item
 * that adds the word to the engine's custom dictionary; each item does its action, then calls
 * state.close().
 */
package com.teamdev.jxbrowser.view.compose.internal.components.menu

import androidx.compose.material.CursorDropdownMenu
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * A spell check menu.
 */
@Composable
internal fun SpellCheckMenu(state: SpellCheckMenuState) {
    // Expanded is fixed to true, so the menu stays open while it is composed; dismissing it calls
    // close.
    CursorDropdownMenu(
        expanded = true,
        onDismissRequest = { state.close() }
    ) {
        val browser = state.browser
        val spellCheckMenu = state.spellCheckMenu
        val suggestions = spellCheckMenu.dictionarySuggestions()
        for (suggestion in suggestions) {
            DropdownMenuItem(onClick = {
                browser.replaceMisspelledWord(suggestion)
                state.close()
            }) {
                Text(suggestion)
            }
        }

        // The divider appears only when there are suggestions, so an empty list leaves just the
        // add item.
        if (suggestions.isNotEmpty()) {
            Divider()
        }

        DropdownMenuItem(onClick = {
            val misspelledWord = spellCheckMenu.misspelledWord()
            val spellChecker = browser.engine().spellChecker()
            spellChecker.customDictionary().add(misspelledWord)
            state.close()
        }) {
            Text(spellCheckMenu.addToDictionaryMenuItemText())
        }
    }
}
