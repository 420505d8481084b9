/*
 * Shows a popup's browser in a Compose window that reuses the state's existing window, and closes
 * that browser once the window content leaves composition.
 */
package com.teamdev.jxbrowser.view.compose.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Window

import com.teamdev.jxbrowser.view.compose.BrowserView

@Composable
fun PopupWindow(state: PopupWindowState) = with(state) {
    // Compose disposes the reused window when this composable leaves; the Unit-keyed effect closes
    // the browser exactly then.
    Window(
        create = { window },
        dispose = { it.dispose() },
        content = {
            BrowserView(
                browser = state.browser,
                modifier = Modifier.testTag("popupBrowser"),
            )
            DisposableEffect(Unit) { onDispose { state.browser.close() } }
        }
    )
}
