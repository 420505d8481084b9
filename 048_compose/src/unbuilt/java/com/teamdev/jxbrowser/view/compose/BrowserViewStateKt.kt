@file:JvmName("BrowserViewStateKt")

package com.teamdev.jxbrowser.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.WindowScope
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
import kotlinx.coroutines.CoroutineScope

/**
 * Registers default callbacks for the specified [browser].
 *
 * @param addCallbacks the lambda to add callbacks to be fired if the event is not handled.
 */
internal fun registerDefaultCallbacks(
    browser: Browser,
    addCallbacks: DefaultCallbacks.Builder<BrowserCallback>.() -> Unit
): DefaultCallbacks<BrowserCallback> =
    DefaultCallbacks.of(browser)
        .apply(addCallbacks)
        .build()
        .also {
            // The callbacks are already active when returned. The caller owns them and must call
            // unregister().
            it.register()
        }

/**
 * Creates a new `BrowserViewState` instance and remembers it in the composition.
 *
 * This method must be called only inside the [Window] Composable scope to bind the state to
 * the [Window] scope. It ensures that all popup dialogs, windows, and context menus
 * are bound to the same window.
 *
 * @param browser A browser which fires view events.
 * @param scope A coroutine scope.
 * @param dragAndDropEnabled Controls whether drag-and-drop is enabled/disabled.
 * @return an instance of [BrowserViewState]
 */
@Composable
public fun WindowScope.rememberBrowserViewState(
    browser: Browser,
    scope: CoroutineScope = rememberCoroutineScope(),
    dragAndDropEnabled: Boolean = true
): BrowserViewState {
    // Keyed only on browser. A later change of scope, window or dragAndDropEnabled keeps the old
    // state, while a new browser creates a new one.
    val state = remember(browser) {
        BrowserViewState(browser, scope, window, dragAndDropEnabled)
    }
    DisposableEffect(state) {
        // Closing on dispose releases the browser's record, so the same browser can be remembered
        // again after this leaves the composition.
        onDispose {
            state.close()
        }
    }
    return state
}
