/*
 * Builds a browser view from a BrowserViewState: a top-start Box layers the render widget, an
 * optional context menu, an optional suggestions popup and any open dialogs, while popup windows
 * are composed outside the box. Two disposable effects tie drag-and-drop support and an
 * exclusive-use flag to the view's time in composition.
 */
package com.teamdev.jxbrowser.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.WindowScope
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import com.teamdev.jxbrowser.view.compose.internal.RenderWidget
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.Dialog
import com.teamdev.jxbrowser.view.compose.internal.components.menu.ContextMenu
import com.teamdev.jxbrowser.view.compose.internal.components.menu.SuggestionsPopup
import com.teamdev.jxbrowser.view.compose.popup.PopupWindow

/**
 * A projection of the [Browser] instance.
 */
@Composable
public fun BrowserView(state: BrowserViewState, modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        RenderWidget(state.renderWidget)
        state.contextMenu.value?.let { ContextMenu(it) }
        state.suggestionsPopup.value?.let { SuggestionsPopup(it) }
        // key(it) binds each dialog's composition state to that dialog object, so adding or
        // removing dialogs does not shift state between them.
        state.dialogs.forEach { key(it) { Dialog(it) } }
    }
    state.popups.forEach { key(it) { PopupWindow(it) } }
    // Keyed on both state and options, so new options dispose the old effect (disabling support)
    // before enabling it again.
    DisposableEffect(state, state.dragAndDropOptions) {
        state.enableDndSupport()
        onDispose { state.disableDndSupport() }
    }
    DisposableEffect(state) {
        // Fails with IllegalStateException while another composed view still holds this state; the
        // flag resets only when this effect is disposed.
        check(!state.alreadyInUse) {
            "The `BrowserViewState` instance is already in use by another view."
        }
        state.alreadyInUse = true
        onDispose { state.alreadyInUse = false }
    }
}

/**
 * Creates a [BrowserView] for the provided [browser] instance.
 */
@Composable
public fun WindowScope.BrowserView(
    browser: Browser,
    modifier: Modifier = Modifier,
    dragAndDropOptions: DragAndDropOptions = DragAndDropOptions()
) {
    val state = rememberBrowserViewState(
        browser = browser,
        dragAndDropOptions = dragAndDropOptions,
    )
    BrowserView(state, modifier)
}
