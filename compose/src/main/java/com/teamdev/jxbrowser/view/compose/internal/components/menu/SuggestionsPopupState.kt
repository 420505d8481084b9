/*
 * Holds the observable state of a suggestions popup opened for a browser request. Its type,
 * position and suggestion list start from the request params, and the list is replaced whenever
 * the browser reports updated suggestions. Accepting or cancelling completes the pending action
 * and then closes the popup, which calls onClose and drops both event subscriptions. A
 * suggestions-hidden event from the browser goes through the same cancel path.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.menu

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback.Action
import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback.Params
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsHidden
import com.teamdev.jxbrowser.browser.event.internal.SuggestionsUpdated
import com.teamdev.jxbrowser.internal.rpc.Suggestion
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SuggestionsPopupState(
    params: Params,
    browser: Browser,
    private val action: Action,
    private val onClose: () -> Unit,
    scope: CoroutineScope,
) {

    private val suggestionsUpdated =
        browser.on(SuggestionsUpdated::class.java) {
            scope.launch {
                // Replaces the whole list, which triggers recomposition because the property is
                // backed by mutableStateOf.
                suggestions = it.suggestions()
            }
        }

    private val suggestionsHidden =
        browser.on(SuggestionsHidden::class.java) {
            scope.launch {
                cancel()
            }
        }

    val type: SuggestionsPopupType = params.popupType()

    var position by mutableStateOf(params.location().toDp())
    var suggestions: List<Suggestion> by mutableStateOf(params.suggestions())

    fun accept(suggestion: Suggestion) {
        action.accept(suggestion)
        close()
    }

    fun cancel() {
        // Cancelling is skipped when the action is already closed, so a hidden event arriving
        // after that still closes the popup without cancelling twice.
        if (!action.isClosed) {
            action.cancel()
        }
        close()
    }

    private fun close() {
        // Runs after every accept or cancel. It calls onClose first, then unsubscribes both
        // listeners so later updates or hides no longer reach this state.
        onClose()
        suggestionsUpdated.unsubscribe()
        suggestionsHidden.unsubscribe()
    }
}
