package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import kotlinx.coroutines.CoroutineScope

/**
 * A Compose component that reserves the area of a windowed widget
 * within the Compose layout and keeps the widget in sync with it.
 *
 * ## Positioning Mechanism
 *
 * - Relies on [LayoutCoordinates][androidx.compose.ui.layout.LayoutCoordinates]
 *   to find exact positions and dimensions within the Compose layout tree.
 * - Passes the current [Density][androidx.compose.ui.unit.Density] along with
 *   the coordinates to the [WindowedWidgetState].
 *
 * ## Lifecycle
 *
 * The widget is shown when this component enters the composition and
 * hidden when it leaves it.
 */
@Composable
internal fun WindowedWidget(
    state: WindowedWidgetState,
) {
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current

    // Keyed on density so a density change rebuilds the callback and positions are never reported
    // with the old density.
    val onPositioned = remember(state, density) {
        { coordinates: LayoutCoordinates ->
            state.onPositioned(coordinates, density)
        }
    }

    val onFocusChanged = remember(state) {
        state::onFocusChanged
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned(onPositioned)
            .focusRequester(state.focusRequester)
            .onFocusChanged(onFocusChanged)
            .focusable(),
    )

    FocusTraversalEffect(
        state = state,
        focusManager = focusManager,
    )

    val effect: DisposableEffectScope.() -> DisposableEffectResult =
        remember(state) {
            {
                state.show()
                onDispose {
                    state.hide()
                }
            }
        }

    // Changing state hides the old widget before the new one is shown.
    DisposableEffect(state, effect)
}

/**
 * Handles an effect triggered by the [WindowedWidgetState.focusDirection]
 * change, moves the focus in that direction and resets the requested
 * direction.
 */
@Composable
private fun FocusTraversalEffect(
    state: WindowedWidgetState,
    focusManager: FocusManager,
) {
    val focusDirection = state.focusDirection
    val block: suspend CoroutineScope.() -> Unit =
        remember(state, focusManager) {
            {
                // Reads the live value, not the captured focusDirection, because this block is
                // remembered across recompositions and a captured value would be stale.
                state.focusDirection?.let { direction ->
                    focusManager.moveFocus(direction)
                    state.focusDirection = null
                }
            }
        }

    // Reading focusDirection above and keying on it restarts the effect for each new direction.
    // Resetting it to null restarts it once more, which then does nothing.
    LaunchedEffect(state, focusDirection, block)
}
