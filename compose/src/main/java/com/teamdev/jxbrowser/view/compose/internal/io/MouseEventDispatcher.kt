/*
 * Translates Compose pointer events into browser mouse events and hands them to a BrowserWidget.
 * dispatch computes one Location per event, then routes by event type to a builder method for that
 * kind of event. The local point is scaled by the given density, and the screen point comes from
 * the attached AWT event when there is one. Move events become drags whenever any pointer change
 * is pressed. Scroll events read the underlying AWT MouseWheelEvent and turn wheel units into
 * point deltas using a per-platform factor and a sign flip, with Shift moving the delta to the
 * horizontal axis. The only state is the widget and the platform factor, which is chosen once when
 * the companion loads.
 */
package com.teamdev.jxbrowser.view.compose.internal.io

import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.round
import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.logging.Logger
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.ui.ScrollType
import com.teamdev.jxbrowser.ui.event.MouseDragged
import com.teamdev.jxbrowser.ui.event.MouseEntered
import com.teamdev.jxbrowser.ui.event.MouseExited
import com.teamdev.jxbrowser.ui.event.MouseMoved
import com.teamdev.jxbrowser.ui.event.MousePressed
import com.teamdev.jxbrowser.ui.event.MouseReleased
import com.teamdev.jxbrowser.ui.event.MouseWheel
import com.teamdev.jxbrowser.view.compose.internal.render.scaled
import java.awt.Point
import java.awt.event.MouseWheelEvent

/**
 * Dispatches [PointerEvent]s through [BrowserWidget] API.
 */
internal class MouseEventDispatcher(
    private val widget: BrowserWidget
) {

    /**
     * Scroll points per wheel unit on different operating systems.
     */
    private object PointsPerUnit {
        const val MAC = 10F
        const val NON_MAC = 33.333333F
    }

    companion object {

        /**
         * Reverses the scroll direction.
         */
        private const val DIRECTION_FIX = -1

        /**
         * Chosen once when the companion object is initialized, so the platform check is not
         * repeated for each scroll event.
         */
        private val POINTS_PER_UNIT = if (Environment.isMac()) PointsPerUnit.MAC
                                      else PointsPerUnit.NON_MAC
    }

    /**
     * Dispatches a given [PointerEvent] through [BrowserWidget.dispatch] method.
     *
     * To calculate a position of the mouse pointer with respect to [density],
     * actual mouse event coordinates get scaled by its [Density.density].
     */
    fun dispatch(event: PointerEvent, density: Density) {
        // Computed once before branching, so every handler, including scroll, receives the same
        // local and screen points.
        val location = event.location(density)

        // Any event type not listed here is only logged at debug level, and nothing is dispatched
        // for it.
        when (event.type) {
            PointerEventType.Press -> mousePressed(event, location)
            PointerEventType.Release -> mouseReleased(event, location)
            PointerEventType.Enter -> mouseEntered(event, location)
            PointerEventType.Exit -> mouseExited(event, location)
            PointerEventType.Scroll -> mouseScrolled(event, location)
            PointerEventType.Move -> {
                // A move with at least one pressed pointer change is sent as MouseDragged, and a
                // move with none pressed is sent as a plain MouseMoved.
                if (event.changes.any { it.pressed })
                    mouseDragged(event, location)
                else
                    mouseMoved(event, location)
            }

            else -> Logger.debug("Encountered an unexpected mouse event type: ${event.type}")
        }
    }

    private fun mousePressed(
        event: PointerEvent,
        location: Location
    ) {
        // Press and release carry the button and click count, enter, exit and drag carry the
        // button without a click count, and move carries neither.
        widget.dispatch(
            MousePressed.newBuilder(location.localPoint)
                .locationOnScreen(location.screenPoint)
                .button(event.getMouseButton())
                .clickCount(event.getClickCount())
                .mouseModifiers(event.getMouseModifiers())
                .keyModifiers(event.getKeyModifiers())
                .build()
        )
    }

    private fun mouseReleased(
        event: PointerEvent,
        location: Location
    ) {
        widget.dispatch(
            MouseReleased.newBuilder(location.localPoint)
                .locationOnScreen(location.screenPoint)
                .button(event.getMouseButton())
                .clickCount(event.getClickCount())
                .mouseModifiers(event.getMouseModifiers())
                .keyModifiers(event.getKeyModifiers())
                .build()
        )
    }

    private fun mouseEntered(
        event: PointerEvent,
        location: Location
    ) {
        widget.dispatch(
            MouseEntered.newBuilder(location.localPoint)
                .locationOnScreen(location.screenPoint)
                .button(event.getMouseButton())
                .mouseModifiers(event.getMouseModifiers())
                .keyModifiers(event.getKeyModifiers())
                .build()
        )
    }

    private fun mouseExited(
        event: PointerEvent,
        location: Location
    ) {
        widget.dispatch(
            MouseExited.newBuilder(location.localPoint)
                .locationOnScreen(location.screenPoint)
                .button(event.getMouseButton())
                .mouseModifiers(event.getMouseModifiers())
                .keyModifiers(event.getKeyModifiers())
                .build()
        )
    }

    private fun mouseMoved(
        event: PointerEvent,
        location: Location
    ) {
        widget.dispatch(
            MouseMoved.newBuilder(location.localPoint)
                .locationOnScreen(location.screenPoint)
                .mouseModifiers(event.getMouseModifiers())
                .keyModifiers(event.getKeyModifiers())
                .build()
        )
    }

    private fun mouseDragged(
        event: PointerEvent,
        location: Location
    ) {
        widget.dispatch(
            MouseDragged.newBuilder(location.localPoint)
                .locationOnScreen(location.screenPoint)
                .button(event.getMouseButton())
                .mouseModifiers(event.getMouseModifiers())
                .keyModifiers(event.getKeyModifiers())
                .build()
        )
    }

    private fun mouseScrolled(
        event: PointerEvent,
        location: Location
    ) {
        // The scroll amount, the scroll type and the Shift state are all read from the underlying
        // AWT wheel event.
        val awtMouseWheelEvent = event.awtEventOrNull as MouseWheelEvent
        val scrollData = calculateScrollData(awtMouseWheelEvent)

        widget.dispatch(
            MouseWheel.newBuilder(location.localPoint)
                .locationOnScreen(location.screenPoint)
                .deltaX(scrollData.deltaX)
                .deltaY(scrollData.deltaY)
                .scrollType(scrollData.scrollType)
                .keyModifiers(event.getKeyModifiers())
                .build()
        )
    }

    /**
     * Gets the scroll data from the [MouseWheelEvent] instance.
     *
     * The `SHIFT` modifier forces the horizontal scrolling, instead of vertical scrolling.
     *
     * @param event the mouse event to read the scroll data from
     */
    private fun calculateScrollData(event: MouseWheelEvent): ScrollData {
        // forNumber returns null for a value with no matching constant, so such scroll types are
        // sent as SCROLL_TYPE_UNSPECIFIED instead of failing.
        val scrollType = ScrollType.forNumber(event.scrollType)
            ?: ScrollType.SCROLL_TYPE_UNSPECIFIED
        // Example: an unitsToScroll of 3 gives 3 * 33.333333 * -1 ≈ -100 points off Mac, or 3 * 10
        // * -1 = -30 points on Mac.
        val delta = event.unitsToScroll * POINTS_PER_UNIT * DIRECTION_FIX

        // Exactly one axis receives the delta. With Shift held, the -30 above becomes deltaX = -30
        // and deltaY = 0, and without Shift it is the reverse.
        val deltaX = if (event.isShiftDown) delta else 0f
        val deltaY = if (!event.isShiftDown) delta else 0f
        return ScrollData(deltaX, deltaY, scrollType)
    }

    private fun PointerEvent.location(density: Density): Location {
        // The position is rounded to whole pixels before the density is applied, so fractional
        // coordinates are dropped first.
        val position = getPosition().round()
        val localPoint = position.scaled(density)

        val mouseEvent = awtEventOrNull
        // When the Compose event has no AWT event behind it, the scaled local point is reused as
        // the screen point.
        val screenPoint = mouseEvent?.locationOnScreen
            ?: Point(localPoint.x, localPoint.y)

        // Both points are rebuilt as the browser's own Point type, which the event builders take.
        return Location(
            com.teamdev.jxbrowser.ui.Point.of(localPoint.x, localPoint.y),
            com.teamdev.jxbrowser.ui.Point.of(screenPoint.x, screenPoint.y)
        )
    }
}
