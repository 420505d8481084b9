/*
 * Holds the Compose-side state for one off-screen browser: its off-screen view, plus observable
 * popup, dialog, context-menu and suggestions state that the default callbacks fill in.
 * Construction checks the rendering mode, builds the view, claims the browser in a shared
 * registry, applies the drag-and-drop flag, registers fallback callbacks and subscribes to browser
 * closing. close() undoes these steps: it releases the registry entry, unregisters the callbacks,
 * unsubscribes and closes the view. A BrowserClosed event also leads to close() through that
 * subscription.
 */
package com.teamdev.jxbrowser.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.browser.event.BrowserClosed
import com.teamdev.jxbrowser.browser.internal.BrowserImpl
import com.teamdev.jxbrowser.browser.internal.DragAndDrop
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
import com.teamdev.jxbrowser.engine.RenderingMode
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.logging.Logger
import com.teamdev.jxbrowser.view.compose.internal.BrowserViewStates
import com.teamdev.jxbrowser.view.compose.internal.OffScreenViewState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.menu.ContextMenuState
import com.teamdev.jxbrowser.view.compose.internal.components.menu.SuggestionsPopupState
import com.teamdev.jxbrowser.view.compose.internal.fileChooserCallbacks
import com.teamdev.jxbrowser.view.compose.internal.menuCallbacks
import com.teamdev.jxbrowser.view.compose.internal.optionDialogCallbacks
import com.teamdev.jxbrowser.view.compose.internal.popupCallbacks
import com.teamdev.jxbrowser.view.compose.internal.webDialogCallbacks
import com.teamdev.jxbrowser.view.compose.popup.PopupWindowState
import java.awt.Window
import kotlinx.coroutines.CoroutineScope

/**
 * Defines state of a browser view to be used in Compose based UI
 */
@Stable
public class BrowserViewState internal constructor(
    private val browser: Browser,
    private val scope: CoroutineScope,
    private val window: Window,
    private val dragAndDropEnabled: Boolean,
    ) : AutoCloseable {
    /**
     * Signals that this state is already attached to a composable.
     */
    internal var alreadyInUse: Boolean = false

    /**
     * Browser popup windows.
     */
    internal val popups: SnapshotStateList<PopupWindowState> = mutableStateListOf()

    /**
     * Dialogs shown for the browser.
     */
    internal val dialogs: SnapshotStateList<DialogState> = mutableStateListOf()

    /**
     * The popup menu or `null` if it should not be displayed.
     */
    internal val contextMenu: MutableState<ContextMenuState?> = mutableStateOf(null)

    /**
     * The text input suggestions popup.
     */
    internal val suggestionsPopup: MutableState<SuggestionsPopupState?> =
        mutableStateOf(null)

    /**
     * The off-screen view built from the browser, scope and window. It is closed by close(), or by
     * init itself if the in-use check fails.
     */
    internal val view: OffScreenViewState

    private val defaultCallbacks: DefaultCallbacks<BrowserCallback>

    /**
     * Calls close() when the browser fires BrowserClosed, and is itself unsubscribed in close().
     */
    private val onBrowserClosed: Subscription

    /**
     * Initializes a browser view.
     */
    init {
        // Only OFF_SCREEN rendering passes. Any other mode throws IllegalStateException before the
        // view exists, so nothing needs closing.
        check(browser.engine().options().renderingMode() == RenderingMode.OFF_SCREEN) {
            "`HARDWARE_ACCELERATED` rendering mode is not supported for Compose."
        }
        view = OffScreenViewState(browser, scope, window, dragAndDropEnabled)
        // Throws if another state already holds this browser, after closing the view built above;
        // otherwise records this state for it. The record is removed in close(), which lets a
        // later state reuse the browser.
        try {
            verifyBrowserNotInUse()
        } catch (e: Exception) {
            view.close()
            throw e
        }
        logEnvironmentDetails()
        configureDragAndDrop()
        // The callbacks write into popups, dialogs, contextMenu and suggestionsPopup, so events
        // that nothing else handles appear in the composition. They are registered only after the
        // in-use check passes, so a rejected state never registers them.
        defaultCallbacks = registerDefaultCallbacks(browser) {
            webDialogCallbacks()
            fileChooserCallbacks(window)
            popupCallbacks(scope, popups)
            optionDialogCallbacks(scope, dialogs)
            menuCallbacks(scope, browser, contextMenu, suggestionsPopup)
        }
        // Subscribed as the last step, after every field that close() touches has been assigned.
        onBrowserClosed = browser.on(BrowserClosed::class.java) { close() }
    }

    /**
     * check throws IllegalStateException when the registry already maps this browser; the also
     * block, which records this state, runs only when check passes.
     */
    private fun verifyBrowserNotInUse() =
        check(BrowserViewStates.get(browser) == null) {
            "The `Browser` instance is already used by another state instance.  " +
                    "Use another browser instance or close the state that is using this one."
        }.also {
            BrowserViewStates.put(browser, this)
        }

    private fun logEnvironmentDetails() {
        Logger.debug("UI Toolkit: Compose")
        // A missing property gives null, and null.toBoolean() is false, so "Java" is logged by
        // default. Only "true", in any letter case, logs "Native".
        val nativeInput = System.getProperty("jxbrowser.use.native.keyboard.input")
            .toBoolean()
        Logger.debug("Keyboard input method: " + (if (nativeInput) "Native" else "Java"))
    }

    private fun configureDragAndDrop(): DragAndDrop {
        // The cast requires the browser to be a BrowserImpl; any other Browser type throws
        // ClassCastException here.
        val dragAndDrop = (browser as BrowserImpl).dragAndDrop()
        when (dragAndDropEnabled) {
            true -> dragAndDrop.enable()
            else -> dragAndDrop.disable()
        }
        return dragAndDrop
    }

    /**
     * Closes this state instance.
     */
    override fun close() {
        // Removing the registry entry lets a new state accept this browser, as
        // verifyBrowserNotInUse then finds no entry.
        BrowserViewStates.remove(browser)
        defaultCallbacks.unregister()
        onBrowserClosed.unsubscribe()
        view.close()
    }
}
