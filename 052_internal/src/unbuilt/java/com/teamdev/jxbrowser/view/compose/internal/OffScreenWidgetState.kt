/*
 * Compose-side state for a browser widget drawn off screen inside an AWT window. show() registers
 * window listeners, optional native keyboard capture and subscriptions to cursor, tooltip and
 * focus-handoff events; hide() removes them, and close() also stops drag and drop. Engine
 * callbacks never write state directly: they launch on scope to update the MutableState-backed
 * properties that composables read. Compose layout, focus, pointer and key callbacks are forwarded
 * to dispatchers and listeners, which push bounds, IME position and input into the widget.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.unit.Density

import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.NativeKeyboardListener
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.internal.Display
import com.teamdev.jxbrowser.internal.SystemProperties
import com.teamdev.jxbrowser.internal.rpc.Protobuf
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import com.teamdev.jxbrowser.view.compose.internal.dnd.DragAndDropBridge
import com.teamdev.jxbrowser.view.compose.internal.io.ComposeCursorFactory
import com.teamdev.jxbrowser.view.compose.internal.io.ImeEventHandler
import com.teamdev.jxbrowser.view.compose.internal.io.KeyEventDispatcher
import com.teamdev.jxbrowser.view.compose.internal.io.MouseEventDispatcher
import com.teamdev.jxbrowser.view.compose.internal.render.BoundsChangeListener
import com.teamdev.jxbrowser.view.compose.internal.render.WindowIconifiedListener
import com.teamdev.jxbrowser.view.compose.internal.render.WindowMovedListener
import com.teamdev.jxbrowser.view.compose.internal.render.WindowOpenedListener
import com.teamdev.jxbrowser.view.compose.internal.render.getDisplayId
import com.teamdev.jxbrowser.view.compose.internal.render.getNativeId
import com.teamdev.jxbrowser.view.compose.internal.render.getPosition
import com.teamdev.jxbrowser.view.compose.internal.render.scaledPositionInRoot
import com.teamdev.jxbrowser.view.compose.internal.render.scaledPositionInWindow
import com.teamdev.jxbrowser.view.compose.internal.render.scaledSize

import java.awt.Window

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("PropertyName")
internal abstract class OffScreenWidgetState(
    internal val widget: BrowserWidget,
    private val scope: CoroutineScope,
    private val window: Window
) : RenderWidgetState {

    /**
     * Starts as the primary display's id. onPositioned compares the window's current display with
     * it and tells the widget only when the two differ.
     */
    private var displayId = Display.primaryDisplay().id()

    private val cursorFactory = ComposeCursorFactory()
    private val keyDispatcher = KeyEventDispatcher(widget)
    /**
     * Keys captured natively are sent to the widget in a coroutine on scope. The listener runs
     * only when startNativeKeyboardListenerIfEnabled finds its system property.
     */
    private val nativeKeyboardListener = NativeKeyboardListener.create(widget) {
        scope.launch { widget.dispatch(it) }
    }
    private val boundsListener = BoundsChangeListener(widget)
    private val mouseDispatcher = MouseEventDispatcher(widget)
    private val imeEventHandler = ImeEventHandler(widget.ime())
    /**
     * These window listeners are added in show() and removed in hide(), so the isShown guard keeps
     * each one registered at most once.
     */
    private val onWindowMoved = WindowMovedListener(boundsListener::onWindowMoved)
    private val onWindowOpened = WindowOpenedListener(boundsListener::onWindowOpened)
    /**
     * Iconifying the window hides the widget, and restoring the window shows it again.
     */
    private val onWindowIconified = WindowIconifiedListener(
        widget::hide, widget::show
    )

    /**
     * Both subscriptions are assigned only in show(). hide() returns early while isShown is false,
     * so they are never read before assignment.
     */
    private lateinit var cursorChanged: Subscription
    private lateinit var tooltipChanged: Subscription
    /**
     * Guards show() and hide() against repeated calls, which would add listeners twice or
     * unsubscribe uninitialized subscriptions.
     */
    protected var isShown = false

    /**
     * Kept in Compose state so that any composable reading cursor recomposes when the engine
     * reports a new cursor.
     */
    private val _cursor: MutableState<PointerIcon> = mutableStateOf(PointerIcon.Default)
    var cursor: PointerIcon
        set(value) {
            _cursor.value = value
        }
        get() = _cursor.value

    private val _tooltipText: MutableState<String> = mutableStateOf("")
    var tooltipText: String
        set(value) {
            _tooltipText.value = value
        }
        get() = _tooltipText.value

    /**
     * Stays null until the engine hands focus away. It then becomes Previous for a reverse
     * traversal and Next otherwise.
     */
    private val _focusDirection: MutableState<FocusDirection?> = mutableStateOf(null)
    var focusDirection: FocusDirection?
        set(value) {
            _focusDirection.value = value
        }
        get() = _focusDirection.value

    private val _dndOptions: MutableState<DragAndDropOptions> = mutableStateOf(DragAndDropOptions())
    var dndOptions: DragAndDropOptions
        set(value) {
            _dndOptions.value = value
        }
        get() = _dndOptions.value

    /**
     * Stays null until enableDndSupport runs, and remains null when drag and drop is disabled in
     * dndOptions.
     */
    private val _dndBridge: MutableState<DragAndDropBridge?> = mutableStateOf(null)
    var dndBridge: DragAndDropBridge?
        set(value) {
            _dndBridge.value = value
        }
        get() = _dndBridge.value

    /**
     * Does nothing if the widget is already shown.
     */
    open fun show() {
        if (isShown) {
            return
        }
        window.addWindowListener(onWindowOpened)
        window.addWindowListener(onWindowIconified)
        window.addComponentListener(onWindowMoved)
        startNativeKeyboardListenerIfEnabled()
        // The host window's native id is assigned before the widget is shown.
        widget.assignHostWindow(window.getNativeId())
        widget.show()
        // The cursor is built inside the callback itself. Only the state assignment is deferred to
        // scope.
        cursorChanged = widget.on(CursorChanged::class.java) { event: CursorChanged ->
            val newCursor = cursorFactory.newCursor(event)
            scope.launch { cursor = newCursor }
        }
        tooltipChanged = widget.on(TooltipChanged::class.java) { event: TooltipChanged ->
            scope.launch { tooltipText = event.text }
        }
        // The Take response is returned synchronously. The focus direction is applied later by the
        // launched coroutine.
        widget.set(TakeFocusCallback::class.java, TakeFocusCallback { params ->
            scope.launch {
                focusDirection = if (params.reverse) FocusDirection.Previous else FocusDirection.Next
            }
            TakeFocus.Response.newBuilder()
                .setTake(Protobuf.empty())
                .build()
        })
        // Pushes the initial bounds once everything is wired. isShown is set last, so any early
        // return before this point leaves the state hidden.
        boundsListener.updateWidgetBounds()
        isShown = true
    }

    open fun hide() {
        if (!isShown) {
            return
        }
        cursorChanged.unsubscribe()
        tooltipChanged.unsubscribe()
        // The native listener is stopped only if it is active, because show() starts it only when
        // the property is present.
        if (nativeKeyboardListener.isActive()) {
            nativeKeyboardListener.stop()
        }
        widget.remove(TakeFocusCallback::class.java)
        widget.hide()
        window.removeWindowListener(onWindowOpened)
        window.removeWindowListener(onWindowIconified)
        window.removeComponentListener(onWindowMoved)
        isShown = false
    }

    /**
     * Runs on every layout positioning. Outside Linux it also refreshes the display id, so moving
     * the window to another screen updates the widget.
     */
    fun onPositioned(coords: LayoutCoordinates, density: Density) {
        if (!Environment.isLinux()) {
            updateDisplayIdIfChanged(window.getDisplayId())
        }
        boundsListener.onPositionedInLayout(
            size = coords.scaledSize(density),
            positionInWindow = coords.scaledPositionInWindow(density),
            componentPosition = window.getPosition()
        )
        // The IME handler receives the raw root position together with the density, rather than
        // the scaled values used for bounds.
        imeEventHandler.onPositionChanged(
            coords.positionInRoot(),
            density,
        )
        // The drop target is repositioned only when a bridge with a drop target exists.
        dndBridge?.dropTarget?.onPositionChanged(
            point = coords.scaledPositionInRoot(density),
            componentPosition = window.getPosition()
        )
    }

    /**
     * Gaining focus focuses the widget, then starts IME only if an input service is given. Losing
     * focus stops IME before unfocusing. The result is null when inputService is null.
     */
    fun onFocusChanged(focusState: FocusState, inputService: TextInputService?): Unit? =
        if (focusState.isFocused) {
            widget.focus()
            inputService?.let(imeEventHandler::start)
        } else {
            imeEventHandler.stop()
            widget.unfocus()
        }

    /**
     * Loops for as long as the pointer-input coroutine lives. It ends only when Compose cancels
     * that coroutine, for example when the modifier leaves composition.
     */
    suspend fun handlePointerInput(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                mouseDispatcher.dispatch(event, this)
            }
        }
    }

    /**
     * While native keyboard capture is active, keys already reach the widget natively, so Compose
     * key events are not dispatched a second time.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        if (!nativeKeyboardListener.isActive()) {
            keyDispatcher.dispatch(event)
        }
        // Prevent propagating others keyboard events.
        return STOP_PROPAGATION
    }

    /**
     * The bridge is rebuilt from the current dndOptions, passing externalDragEnabled through. It
     * is set to null when dragAndDropEnabled is false.
     */
    fun enableDndSupport() {
        dndBridge = dndOptions.run {
            if (dragAndDropEnabled)
                DragAndDropBridge(widget, scope, externalDragEnabled)
            else null
        }
        dndBridge?.start()
    }

    /**
     * Returns null without any effect when no bridge exists.
     */
    fun disableDndSupport(): Unit? = dndBridge?.stop()

    /**
     * Skips the widget call when the id has not changed, which avoids a call on every layout pass.
     */
    private fun updateDisplayIdIfChanged(displayId: String) {
        if (this.displayId == displayId) {
            return
        }
        widget.displayId(displayId)
        this.displayId = displayId
    }

    /**
     * Only the presence of the property is checked, not its value.
     */
    private fun startNativeKeyboardListenerIfEnabled() {
        val useNativeInput = SystemProperties.hasProperty(
            "jxbrowser.native.keyboard.input.enabled"
        )
        if (useNativeInput) {
            nativeKeyboardListener.start(window.getNativeId(), false)
        }
    }

    /**
     * hide() is a no-op if the widget is already hidden, so close() still stops drag and drop in
     * that case.
     */
    override fun close() {
        hide()
        disableDndSupport()
    }

    private companion object {
        /**
         * This constant is unavailable for external use.
         * It could be changed or removed in the future.
         */
        @Deprecated(
            "This constant is unavailable for external use. " +
                    "It could be changed or removed in the future."
        )
        /**
         * Returning true tells Compose the key event is consumed and must not propagate further.
         */
        const val STOP_PROPAGATION = true
    }
}
