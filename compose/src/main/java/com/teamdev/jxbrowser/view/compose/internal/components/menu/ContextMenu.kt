/*
 * Dispatches a context menu state to its composable; spell check states render as SpellCheckMenu.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.menu

import androidx.compose.runtime.Composable

@Composable
internal fun ContextMenu(state: ContextMenuState) {
    when (state) {
        is SpellCheckMenuState -> SpellCheckMenu(state)
    }
}
