/*
 * Converts a point's x and y to a DpOffset, one dp per unit.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.menu

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.teamdev.jxbrowser.ui.Point

internal fun Point.toDp() = DpOffset(x().dp, y().dp)
