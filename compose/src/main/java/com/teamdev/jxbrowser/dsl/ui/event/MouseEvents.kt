package com.teamdev.jxbrowser.dsl.ui.event

import com.teamdev.jxbrowser.dsl.ui.KeyModifiers
import com.teamdev.jxbrowser.dsl.ui.MouseModifiers
import com.teamdev.jxbrowser.ui.KeyModifiers
import com.teamdev.jxbrowser.ui.MouseButton
import com.teamdev.jxbrowser.ui.MouseModifiers
import com.teamdev.jxbrowser.ui.Point
import com.teamdev.jxbrowser.ui.ScrollType
import com.teamdev.jxbrowser.ui.event.MouseDragged
import com.teamdev.jxbrowser.ui.event.MouseEntered
import com.teamdev.jxbrowser.ui.event.MouseExited
import com.teamdev.jxbrowser.ui.event.MouseMoved
import com.teamdev.jxbrowser.ui.event.MousePressed
import com.teamdev.jxbrowser.ui.event.MouseReleased
import com.teamdev.jxbrowser.ui.event.MouseWheel

/**
 * The [MouseReleased] constructor.
 */
fun MouseReleased(
        location: Point,
        locationOnScreen: Point = Point.empty(),
        button: MouseButton = MouseButton.NO_BUTTON,
        keyModifiers: KeyModifiers = KeyModifiers(),
        mouseModifiers: MouseModifiers = MouseModifiers(),
        clickCount: Int = 0
): MouseReleased =
        MouseReleased.newBuilder(location)
                .locationOnScreen(locationOnScreen)
                .button(button)
                .keyModifiers(keyModifiers)
                .mouseModifiers(mouseModifiers)
                .clickCount(clickCount)
                .build()

/**
 * The [MousePressed] constructor.
 */
fun MousePressed(
        location: Point,
        locationOnScreen: Point = Point.empty(),
        button: MouseButton = MouseButton.NO_BUTTON,
        keyModifiers: KeyModifiers = KeyModifiers(),
        mouseModifiers: MouseModifiers = MouseModifiers(),
        clickCount: Int = 0
): MousePressed =
        MousePressed.newBuilder(location)
                .locationOnScreen(locationOnScreen)
                .button(button)
                .keyModifiers(keyModifiers)
                .mouseModifiers(mouseModifiers)
                .clickCount(clickCount)
                .build()

/**
 * The [MouseWheel] constructor.
 */
fun MouseWheel(
        location: Point,
        locationOnScreen: Point = Point.empty(),
        keyModifiers: KeyModifiers = KeyModifiers(),
        scrollType: ScrollType = ScrollType.UNIT_SCROLL,
        deltaX: Float = 0.0f,
        deltaY: Float = 0.0f
): MouseWheel =
        MouseWheel.newBuilder(location)
                .locationOnScreen(locationOnScreen)
                .keyModifiers(keyModifiers)
                .scrollType(scrollType)
                .deltaX(deltaX)
                .deltaY(deltaY)
                .build()

/**
 * The [MouseMoved] constructor.
 */
fun MouseMoved(
        location: Point,
        locationOnScreen: Point = Point.empty(),
        keyModifiers: KeyModifiers = KeyModifiers(),
        mouseModifiers: MouseModifiers = MouseModifiers()
): MouseMoved =
        MouseMoved.newBuilder(location)
                .locationOnScreen(locationOnScreen)
                .keyModifiers(keyModifiers)
                .mouseModifiers(mouseModifiers)
                .build()

/**
 * The [MouseExited] constructor.
 */
fun MouseExited(
        location: Point,
        locationOnScreen: Point = Point.empty(),
        button: MouseButton = MouseButton.NO_BUTTON,
        keyModifiers: KeyModifiers = KeyModifiers(),
        mouseModifiers: MouseModifiers = MouseModifiers()
): MouseExited =
        MouseExited.newBuilder(location)
                .locationOnScreen(locationOnScreen)
                .button(button)
                .keyModifiers(keyModifiers)
                .mouseModifiers(mouseModifiers)
                .build()

/**
 * The [MouseDragged] constructor.
 */
fun MouseDragged(
        location: Point,
        locationOnScreen: Point = Point.empty(),
        button: MouseButton = MouseButton.NO_BUTTON,
        keyModifiers: KeyModifiers = KeyModifiers(),
        mouseModifiers: MouseModifiers = MouseModifiers()
): MouseDragged =
        MouseDragged.newBuilder(location)
                .locationOnScreen(locationOnScreen)
                .button(button)
                .keyModifiers(keyModifiers)
                .mouseModifiers(mouseModifiers)
                .build()

/**
 * The [MouseEntered] constructor.
 */
fun MouseEntered(
        location: Point,
        locationOnScreen: Point = Point.empty(),
        button: MouseButton = MouseButton.NO_BUTTON,
        keyModifiers: KeyModifiers = KeyModifiers(),
        mouseModifiers: MouseModifiers = MouseModifiers()
): MouseEntered =
        MouseEntered.newBuilder(location)
                .locationOnScreen(locationOnScreen)
                .button(button)
                .keyModifiers(keyModifiers)
                .mouseModifiers(mouseModifiers)
                .build()
