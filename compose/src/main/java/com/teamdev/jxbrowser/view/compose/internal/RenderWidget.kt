/*
 * Picks the composable for a render widget state by its concrete type; an unsupported state throws
 * IllegalStateException.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.Composable

@Composable
internal fun RenderWidget(state: RenderWidgetState) {
    when (state) {
        is CanvasWidgetState -> OffScreenWidget(state)
        is SharedSurfaceWidget -> OffScreenWidget(state)
        is WindowedWidgetState -> WindowedWidget(state)
        else -> error("Unsupported render widget state: $state")
    }
}
