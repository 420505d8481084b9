/*
 * Convert a Rect to dp values without density scaling, so a width of 300 becomes 300.dp.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.teamdev.jxbrowser.ui.Rect

internal fun Rect.dpSize(): DpSize = DpSize(width().dp, height().dp)

internal fun Rect.dpPosition(): DpOffset = DpOffset(x().dp, y().dp)
