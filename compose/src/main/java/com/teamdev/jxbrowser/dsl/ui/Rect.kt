/*
 * Kotlin factory functions that build a Rect through Rect.of, so callers can leave out the origin.
 */
package com.teamdev.jxbrowser.dsl.ui

import com.teamdev.jxbrowser.ui.Point
import com.teamdev.jxbrowser.ui.Rect
import com.teamdev.jxbrowser.ui.Size

/**
 * The [Rect] constructor.
 */
fun Rect(
    x: Int = 0,
    y: Int = 0,
    width: Int,
    height: Int
): Rect {
    // x and y default to 0, so Rect(width = 10, height = 5) gives a rectangle at (0, 0).
    return Rect.of(x, y, width, height)
}

/**
 * The [Rect] constructor.
 */
fun Rect(
    origin: Point = Point.empty(),
    size: Size
): Rect {
    return Rect.of(origin, size)
}
