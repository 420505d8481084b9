package com.teamdev.jxbrowser.view.compose.internal.io

import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.isPrimaryPressed
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.isTertiaryPressed
import androidx.compose.ui.input.pointer.isAltGraphPressed
import androidx.compose.ui.input.pointer.isAltPressed
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.isShiftPressed
import com.teamdev.jxbrowser.ui.KeyModifiers
import com.teamdev.jxbrowser.ui.MouseButton
import com.teamdev.jxbrowser.ui.MouseModifiers
import com.teamdev.jxbrowser.ui.Point
import com.teamdev.jxbrowser.ui.ScrollType
import java.awt.event.MouseEvent

/**
 * The location of a mouse event in the widget and on the screen.
 */
internal class Location(val localPoint: Point, val screenPoint: Point)

/**
 * The scroll deltas and type of a mouse wheel event.
 */
internal class ScrollData(val deltaX: Float, val deltaY: Float, val scrollType: ScrollType)

/**
 * The position of the first pointer of this event in the widget.
 */
internal fun PointerEvent.getPosition(): Offset = changes.first().position

/**
 * The button of the AWT mouse event behind this event.
 */
internal fun PointerEvent.getMouseButton(): MouseButton =
    when (awtEventOrNull?.button) {
        MouseEvent.BUTTON1 -> MouseButton.PRIMARY
        MouseEvent.BUTTON2 -> MouseButton.MIDDLE
        MouseEvent.BUTTON3 -> MouseButton.SECONDARY
        else -> MouseButton.NO_BUTTON
    }

/**
 * The click count of the AWT mouse event behind this event.
 */
internal fun PointerEvent.getClickCount(): Int = awtEventOrNull?.clickCount ?: 0

/**
 * The keyboard modifiers held during this event.
 */
internal fun PointerEvent.getKeyModifiers(): KeyModifiers =
    KeyModifiers.newBuilder()
        .altDown(keyboardModifiers.isAltPressed)
        .altGraphDown(keyboardModifiers.isAltGraphPressed)
        .controlDown(keyboardModifiers.isCtrlPressed)
        .shiftDown(keyboardModifiers.isShiftPressed)
        .metaDown(keyboardModifiers.isMetaPressed)
        .build()

/**
 * The mouse buttons held during this event.
 */
internal fun PointerEvent.getMouseModifiers(): MouseModifiers =
    MouseModifiers.newBuilder()
        .primaryButtonDown(buttons.isPrimaryPressed)
        .middleButtonDown(buttons.isTertiaryPressed)
        .secondaryButtonDown(buttons.isSecondaryPressed)
        .build()
