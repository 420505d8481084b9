package com.teamdev.jxbrowser.view.compose.internal.io

import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.key.KeyEvent
import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.ui.KeyCode
import com.teamdev.jxbrowser.ui.KeyModifiers
import com.teamdev.jxbrowser.ui.event.KeyPressed
import com.teamdev.jxbrowser.ui.event.KeyReleased
import com.teamdev.jxbrowser.ui.event.KeyTyped
import java.awt.event.KeyEvent as AwtKeyEvent

/**
 * Dispatches the AWT key events behind Compose [KeyEvent]s through [BrowserWidget] API: a pressed
 * key as [KeyPressed], a released one as [KeyReleased] and a typed character as [KeyTyped].
 */
internal class KeyEventDispatcher(private val widget: BrowserWidget) {

    /**
     * Dispatches the given [event]; an event without an AWT key event behind it is dropped.
     */
    fun dispatch(event: KeyEvent) {
        val awtEvent = event.awtEventOrNull ?: return
        val keyCode = toKeyCode(awtEvent.keyCode)
        val keyModifiers = awtEvent.keyModifiers()
        when (awtEvent.id) {
            AwtKeyEvent.KEY_PRESSED -> widget.dispatch(
                KeyPressed.newBuilder(keyCode)
                    .keyChar(awtEvent.keyChar)
                    .keyModifiers(keyModifiers)
                    .build()
            )
            AwtKeyEvent.KEY_RELEASED -> widget.dispatch(
                KeyReleased.newBuilder(keyCode)
                    .keyModifiers(keyModifiers)
                    .build()
            )
            // A typed event carries no key code, only its character.
            AwtKeyEvent.KEY_TYPED -> widget.dispatch(
                KeyTyped.newBuilder(keyCode)
                    .keyChar(awtEvent.keyChar)
                    .keyModifiers(keyModifiers)
                    .build()
            )
        }
    }

    private fun AwtKeyEvent.keyModifiers(): KeyModifiers =
        KeyModifiers.newBuilder()
            .altDown(isAltDown)
            .altGraphDown(isAltGraphDown)
            .controlDown(isControlDown)
            .shiftDown(isShiftDown)
            .metaDown(isMetaDown)
            .build()

    private companion object {

        private val SPECIAL_KEYS = mapOf(
            AwtKeyEvent.VK_ENTER to KeyCode.KEY_CODE_RETURN,
            AwtKeyEvent.VK_BACK_SPACE to KeyCode.KEY_CODE_BACK,
            AwtKeyEvent.VK_TAB to KeyCode.KEY_CODE_TAB,
            AwtKeyEvent.VK_ESCAPE to KeyCode.KEY_CODE_ESCAPE,
            AwtKeyEvent.VK_SPACE to KeyCode.KEY_CODE_SPACE,
            AwtKeyEvent.VK_PAGE_UP to KeyCode.KEY_CODE_PRIOR,
            AwtKeyEvent.VK_PAGE_DOWN to KeyCode.KEY_CODE_NEXT,
            AwtKeyEvent.VK_END to KeyCode.KEY_CODE_END,
            AwtKeyEvent.VK_HOME to KeyCode.KEY_CODE_HOME,
            AwtKeyEvent.VK_LEFT to KeyCode.KEY_CODE_LEFT,
            AwtKeyEvent.VK_UP to KeyCode.KEY_CODE_UP,
            AwtKeyEvent.VK_RIGHT to KeyCode.KEY_CODE_RIGHT,
            AwtKeyEvent.VK_DOWN to KeyCode.KEY_CODE_DOWN,
            AwtKeyEvent.VK_INSERT to KeyCode.KEY_CODE_INSERT,
            AwtKeyEvent.VK_DELETE to KeyCode.KEY_CODE_DELETE,
            AwtKeyEvent.VK_SHIFT to KeyCode.KEY_CODE_SHIFT,
            AwtKeyEvent.VK_CONTROL to KeyCode.KEY_CODE_CONTROL,
            AwtKeyEvent.VK_ALT to KeyCode.KEY_CODE_MENU,
            AwtKeyEvent.VK_META to KeyCode.KEY_CODE_COMMAND,
            AwtKeyEvent.VK_COMMA to KeyCode.KEY_CODE_OEM_COMMA,
            AwtKeyEvent.VK_PERIOD to KeyCode.KEY_CODE_OEM_PERIOD,
            AwtKeyEvent.VK_MINUS to KeyCode.KEY_CODE_OEM_MINUS,
            AwtKeyEvent.VK_EQUALS to KeyCode.KEY_CODE_OEM_PLUS,
        )

        /**
         * The key code of an AWT virtual key: letters, digits and F1 to F12 lie in the same order
         * in both; the other keys the table names; any other key is unknown.
         */
        fun toKeyCode(awtKeyCode: Int): KeyCode = when (awtKeyCode) {
            in AwtKeyEvent.VK_A..AwtKeyEvent.VK_Z ->
                KeyCode.forNumber(KeyCode.KEY_CODE_A_VALUE + awtKeyCode - AwtKeyEvent.VK_A)
            in AwtKeyEvent.VK_0..AwtKeyEvent.VK_9 ->
                KeyCode.forNumber(KeyCode.KEY_CODE_0_VALUE + awtKeyCode - AwtKeyEvent.VK_0)
            in AwtKeyEvent.VK_F1..AwtKeyEvent.VK_F12 ->
                KeyCode.forNumber(KeyCode.KEY_CODE_F1_VALUE + awtKeyCode - AwtKeyEvent.VK_F1)
            else -> SPECIAL_KEYS[awtKeyCode] ?: KeyCode.KEY_CODE_UNKNOWN
        }
    }
}
