package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.MutableState
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.view.compose.internal.components.menu.ContextMenuState
import com.teamdev.jxbrowser.view.compose.internal.components.menu.SpellCheckMenuState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Default implementation of [ShowContextMenuCallback] that displays a spellcheck context menu.
 */
internal class DefaultShowContextMenuCallback(
    private var state: MutableState<ContextMenuState?>,
    private val scope: CoroutineScope
) : ShowContextMenuCallback {

    /**
     * Only a misspelled word gets a menu. Every other context menu request is closed without
     * showing anything.
     */
    override fun on(params: ShowContextMenuCallback.Params, tell: ShowContextMenuCallback.Action) {
        val misspelledWord = params.spellCheckMenu().misspelledWord()
        if (misspelledWord.isNotEmpty()) {
            // Dismissing the menu clears the state, which hides it.
            val spellMenu = SpellCheckMenuState(params, tell) { state.value = null }
            // The state holds one menu, so a new request replaces any menu still shown. It is set
            // inside scope.
            scope.launch { state.value = spellMenu }
        } else {
            // If there is no misspelled word for which the spellcheck menu can be displayed, just close the request.
            tell.close()
        }
    }
}
