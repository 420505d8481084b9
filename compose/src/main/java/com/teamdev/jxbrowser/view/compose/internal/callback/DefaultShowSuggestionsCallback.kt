/*
 * Shows a suggestions popup by putting a popup state into a single observable slot, and the popup
 * hides itself by setting that slot back to null.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.MutableState
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback
import com.teamdev.jxbrowser.view.compose.internal.components.menu.SuggestionsPopupState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Default implementation of [ShowSuggestionsCallback] that displays a popup with suggestions.
 *
 * @see ShowSuggestionsCallback
 */
internal class DefaultShowSuggestionsCallback(
    private var state: MutableState<SuggestionsPopupState?>,
    private val browser: Browser,
    private val scope: CoroutineScope
) : ShowSuggestionsCallback {

    override fun on(params: ShowSuggestionsCallback.Params, tell: ShowSuggestionsCallback.Action) {
        // Besides the request, its action and the clearing lambda, the popup state gets the
        // browser and the same scope.
        val suggestionsPopup = SuggestionsPopupState(
            params,
            browser,
            tell,
            { state.value = null },
            scope
        )
        // A newer request overwrites any popup already in the slot.
        scope.launch { state.value = suggestionsPopup }
    }
}
