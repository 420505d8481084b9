package com.teamdev.jxbrowser.view.compose.internal.components.menu

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.menu.SpellCheckMenu

/**
 * A context menu that is shown.
 */
internal sealed interface ContextMenuState {

    /**
     * Closes the menu and tells the browser that it is closed.
     */
    fun close()
}

/**
 * The spell check menu asked for by [params]; [onClose] hides it.
 */
internal class SpellCheckMenuState(
    params: ShowContextMenuCallback.Params,
    private val tell: ShowContextMenuCallback.Action,
    private val onClose: () -> Unit
) : ContextMenuState {

    val browser: Browser = params.browser()

    val spellCheckMenu: SpellCheckMenu = params.spellCheckMenu()

    override fun close() {
        tell.close()
        onClose()
    }
}
