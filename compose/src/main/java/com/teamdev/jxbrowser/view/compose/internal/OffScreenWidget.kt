/*
 * Renders an off-screen browser view as a full-size Compose box and routes the box's layout,
 * focus, click, pointer, key and drag-and-drop events to an OffScreenWidgetState. For a
 * CanvasWidgetState, the box paints the state's image, reports each draw through onDrawn, and
 * overlays any pending web dialog. The state is shown on entering composition and hidden on
 * leaving, and FocusTraversalEffect carries out focus moves the state requests.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextInputService
import com.teamdev.jxbrowser.view.compose.internal.components.dragAndDrop
import com.teamdev.jxbrowser.view.compose.internal.components.drawImage
import com.teamdev.jxbrowser.view.compose.internal.components.Tooltip
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.CanvasWebDialog

@Composable
internal fun OffScreenWidget(state: OffScreenWidgetState) {
    // CompositionLocals can only be read during composition, so they are captured here for the
    // modifier callbacks below.
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    val textInputService = LocalTextInputService.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { state.onPositioned(it, density) }
            .onFocusChanged { state.onFocusChanged(it, textInputService) }
            .focusOnClick()
            .pointerInput(state, state::handlePointerInput)
            .pointerHoverIcon(state.cursor)
            .onKeyEvent(state::onKeyEvent)
            .dragAndDrop(state.dndBridge),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only the canvas variant has an image and a dialog; other states still get the input
        // handling and tooltip.
        if (state is CanvasWidgetState) {
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = {
                    drawImage(state.image) {
                        state.onDrawn()
                    }
                },
            )
            state.webDialog.value?.let {
                CanvasWebDialog(it)
            }
        }

        // Empty text means no tooltip.
        if (state.tooltipText.isNotEmpty()) {
            Tooltip(state.tooltipText)
        }
    }
    FocusTraversalEffect(state, focusManager)
    // Keyed on state: swapping in a new state hides the old one before showing the new one.
    DisposableEffect(state) {
        state.show()
        onDispose {
            state.hide()
        }
    }
}

// A no-op clickable without indication, so that a click on the widget gives it focus.
private fun Modifier.focusOnClick() = clickable(
    interactionSource = MutableInteractionSource(),
    indication = null,
) {}

@Composable
private fun FocusTraversalEffect(
    state: OffScreenWidgetState,
    focusManager: FocusManager,
) {
    val focusDirection = state.focusDirection
    // Restarts whenever the requested direction changes; a null direction does nothing.
    LaunchedEffect(state, focusDirection) {
        val direction = state.focusDirection
        if (direction != null) {
            focusManager.moveFocus(direction)
            // Clearing the request changes the key, so the effect relaunches once with null and
            // does nothing. Each move therefore happens once, and the same direction can be
            // requested again later.
            state.focusDirection = null
        }
    }
}
