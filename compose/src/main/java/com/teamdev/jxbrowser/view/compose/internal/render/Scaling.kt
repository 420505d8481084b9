package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.round
import java.awt.Window

/**
 * Scales the given [value] based on the density of this instance.
 */
internal fun Density.scale(value: Int): Int {
    // Divides by the density through toDp and truncates toward zero, so 301 px at density 2.0
    // gives 150.
    return (value.toDp()).value.toInt()
}

/**
 * Scales this [IntSize] based on the given [density].
 */
internal fun IntSize.scaled(density: Density): IntSize {
    // Each axis is truncated on its own, so 101x51 at density 2.0 gives 50x25.
    return IntSize(
        width = with(density) { scale(width) },
        height = with(density) { scale(height) }
    )
}

/**
 * Scales this [IntOffset] based on the given [density].
 */
internal fun IntOffset.scaled(density: Density): IntOffset {
    // Negative offsets truncate toward zero, so x = -3 at density 2.0 gives -1, not -2.
    return IntOffset(
        x = with(density) { scale(x) },
        y = with(density) { scale(y) }
    )
}

/**
 * Scales this [Offset] based on the given [density].
 */
internal fun Offset.scaledUp(density: Density): Offset = Offset(x * density.density, y * density.density)

/**
 * Returns this layout coordinates position in root scaled based on the given [density].
 */
internal fun LayoutCoordinates.scaledPositionInRoot(density: Density) = positionInRoot()
    .round()
    .scaled(density)

/**
 * Returns size of this layout coordinates scaled based on the given [density]
 */
internal fun LayoutCoordinates.scaledSize(density: Density) = size.scaled(density)

/**
 * The position of this layout coordinates in window coordinates, scaled based on the given
 * [density] and shifted by the content pane offset of the given [window].
 *
 * @see positionInRoot
 */
internal fun LayoutCoordinates.scaledPositionInWindow(window: Window, density: Density) =
    positionInWindow().round().scaled(density) + window.getContentPaneOffset()
