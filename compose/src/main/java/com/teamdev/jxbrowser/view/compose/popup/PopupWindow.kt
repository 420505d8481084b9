/*
 * Shows a popup's browser inside the Compose window that the state already holds. When this window
 * leaves composition, the state is closed, which tells its owner and closes the browser.
 */
package com.teamdev.jxbrowser.view.compose.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Window
import com.teamdev.jxbrowser.view.compose.BrowserView

@Composable
internal fun PopupWindow(state: PopupWindowState) {
    Window(
        create = { state.getWindow() },
        dispose = ComposeWindow::dispose,
    ) {
        BrowserView(
            state.browser,
            Modifier.testTag("popupBrowser"),
            state.dragAndDropOptions.value,
        )

        // Keyed on Unit, so the effect is set up once for the window's whole time in composition;
        // its onDispose closes the state.
        DisposableEffect(Unit) {
            onDispose {
                state.close()
            }
        }
    }
}
