package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.unit.Density

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.internal.BrowserImpl
import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.NativeKeyboardListener
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.internal.Display
import com.teamdev.jxbrowser.internal.rpc.Protobuf
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import com.teamdev.jxbrowser.view.compose.internal.callback.CreateWebDialog
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.WebDialogState
import com.teamdev.jxbrowser.view.compose.internal.dnd.DragAndDropBridge
import com.teamdev.jxbrowser.view.compose.internal.io.ComposeCursorFactory
import com.teamdev.jxbrowser.view.compose.internal.io.ImeEventHandler
import com.teamdev.jxbrowser.view.compose.internal.io.KeyEventDispatcher
import com.teamdev.jxbrowser.view.compose.internal.io.MouseEventDispatcher
import com.teamdev.jxbrowser.view.compose.internal.render.BoundsChangeListener
import com.teamdev.jxbrowser.view.compose.internal.render.RepaintBrowser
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

import org.jetbrains.skia.Image

/**
 * Contains view related state and callbacks of an off-screen rendered browser.
 *
 * ## Responsibilities
 *  - Subscribing/unsubscribing to UI events of the [widget] instance.
 *   - Has `show`/`hide` methods to be explicitly called by the component's lifecycle.
 *   - Receives Compose UI related events and passes them to the [widget].
 *  - Holds an instance of [widget].
 *  - Releases the [widget] callbacks on [close].
 *
 * @param browser a browser instance to receive events from
 * @param scope a coroutine scope to be used to dispatch UI events to
 * @param window Java window containing the Compose View
 */
@Stable
public class OffScreenViewState internal constructor(
    browser: Browser,
    private val scope: CoroutineScope,
    private val window: Window,
) : AutoCloseable {

    public val image: MutableState<Image?> = mutableStateOf(null)
    public var webDialog: MutableState<WebDialogState?> = mutableStateOf(null)

    /**
     * Only the internal BrowserImpl exposes the widget, so any other Browser implementation fails
     * here with ClassCastException at construction time.
     */
    internal val widget: BrowserWidget = (browser as BrowserImpl).widget()

    /**
     * Paint and web dialog callbacks are registered once, at construction, rather than in show(),
     * so they survive hide()/show() cycles and are removed only by close().
     */
    init {
        widget.set(
            PaintCallback::class.java,
            RepaintBrowser(image, scope)
        )

        widget.set(
            CreateWebDialogCallback::class.java,
            CreateWebDialog(webDialog, widget, scope)
        )
    }

    /**
     * Starts from the primary display; the widget is told about a different display only when
     * updateDisplayIdIfChanged sees a mismatch.
     */
    private var displayId: String = Display.primaryDisplay().id()

    private val cursorFactory = ComposeCursorFactory()
    private val keyDispatcher = KeyEventDispatcher(widget)
    /**
     * Native key events are dispatched to the widget from inside the coroutine scope rather than
     * on the thread that delivers them.
     */
    private val nativeKeyboardListener = NativeKeyboardListener.create(widget) {
        scope.launch { widget.dispatch(it) }
    }

    private val boundsListener = BoundsChangeListener(widget)
    private val mouseDispatcher = MouseEventDispatcher(widget)
    private val imeEventHandler = ImeEventHandler(widget.ime())

    private val onWindowMoved = WindowMovedListener {
        boundsListener.onWindowPositioned(it)
    }
    private val onWindowOpened = WindowOpenedListener {
        boundsListener.onWindowPositioned(it)
    }
    private val onWindowIconified = WindowIconifiedListener(
        onIconified = { widget.minimize() },
        onDeiconified = { widget.restore() }
    )

    private lateinit var cursorChanged: Subscription
    private lateinit var tooltipChanged: Subscription
    private var isShown = false

    /**
     * A current [PointerIcon] which must be applied to a UI component.
     */
    public var cursor: PointerIcon by mutableStateOf(PointerIcon.Default)

    /**
     * A tooltip text which must be shown to a user.
     */
    public var tooltipText: String by mutableStateOf("")

    /**
     * Focus direction to be passed to a Compose component hosting the browser component.
     *
     * Set when Chromium asks to move the focus out of the browser via [TakeFocus].
     */
    public var focusDirection: FocusDirection? by mutableStateOf(null)

    /**
     * Drop target and drag source options which must be applied to a Compose component
     * hosting the browser component.
     */
    public var dndOptions: DragAndDropOptions by mutableStateOf(DragAndDropOptions())

    /**
     * Object controlling drag-and-drop inside the browser view.
     */
    public var dndBridge: DragAndDropBridge? by mutableStateOf(null)

    /**
     * Enables the functionality of the browser view to be visible in the app.
     */
    public fun show() {
        // Makes show() idempotent. A second pass would add the window listeners twice and
        // overwrite the subscriptions, leaving the earlier ones unreachable by hide().
        if (isShown) {
            return
        }
        window.addWindowListener(onWindowOpened)
        window.addWindowListener(onWindowIconified)
        window.addComponentListener(onWindowMoved)

        startNativeKeyboardListenerIfEnabled()

        widget.assignHostWindow(window.nativeId)
        widget.show()
        // Request the `widget` to resend its last rendered frame.
        widget.requestLastRenderedFrame()

        // The cursor is built on the thread delivering the event; only the Compose state write
        // runs in the scope.
        cursorChanged = widget.on(CursorChanged::class.java) {
            val newCursor = cursorFactory.newCursor(it)
            scope.launch { cursor = newCursor }
        }
        tooltipChanged = widget.on(TooltipChanged::class.java) {
            scope.launch { tooltipText = it.tooltipText }
        }
        // Replies with "take" right away, while the focus direction is applied later in the scope.
        // Each true/false of focusNextComponent maps to Next/Previous.
        widget.set(TakeFocusCallback::class.java, TakeFocusCallback { params ->
            scope.launch {
                focusDirection =
                    if (params.focusNextComponent) FocusDirection.Next else FocusDirection.Previous
            }
            return@TakeFocusCallback TakeFocus.Response.newBuilder().setTake(Protobuf.empty()).build()
        })
        isShown = true
    }

    /**
     * Disables the functionality of the browser view to be visible in the app.
     *
     * Unsubscribes from the widget events and hides the widget. The paint and web dialog
     * callbacks stay registered until [close] is called.
     */
    public fun hide() {
        // Besides making hide() idempotent, this guard keeps the lateinit subscriptions from being
        // read before show() has set them, e.g. when close() runs on a view that was never shown.
        if (!isShown) {
            return
        }
        cursorChanged.unsubscribe()
        tooltipChanged.unsubscribe()
        // The listener runs only if show() started it because the system property was enabled.
        if (nativeKeyboardListener.isActive) {
            nativeKeyboardListener.stop()
        }
        widget.remove(TakeFocusCallback::class.java)
        widget.hide()
        window.removeWindowListener(onWindowOpened)
        window.removeWindowListener(onWindowIconified)
        window.removeComponentListener(onWindowMoved)
        boundsListener.reset()
        isShown = false
    }

    /**
     * Notifies the bounds and the position of the browser view in the window.
     */
    public fun onPositioned(coords: LayoutCoordinates, density: Density) {
        // On Linux the display ID is never updated from the window and stays at the primary
        // display.
        if (!Environment.isLinux()) {
            updateDisplayIdIfChanged(window.displayId)
        }
        boundsListener.onPositionedInLayout(
            coords.scaledSize(density),
            coords.scaledPositionInWindow(density),
            window.position
        )
        // The IME handler takes the unscaled root position with the density, unlike the scaled
        // coordinates passed to the bounds listener and the drop target.
        imeEventHandler.onPositionChanged(coords.positionInRoot(), density)
        dndBridge?.dropTarget?.onPositionChanged(coords.scaledPositionInRoot(density), window.position)
    }

    /**
     * Notifies the focus state of the browser view (focused, not focused).
     */
    public fun onFocusChanged(focusState: FocusState, inputService: TextInputService?): Unit? =
        if (focusState.isFocused) {
            widget.focus()
            inputService?.let {
                imeEventHandler.start(it)
            }
        } else {
            imeEventHandler.stop()
            widget.unfocus()
        }

    /**
     * Notifies about the input events (mouse, touch, etc.)
     */
    public suspend fun handlePointerInput(scope: PointerInputScope): Unit = scope.awaitPointerEventScope {
        // Never returns on its own; the loop ends only when the enclosing pointer-input coroutine
        // is cancelled.
        while (true) {
            val event = awaitPointerEvent()
            mouseDispatcher.dispatch(event, this)
        }
    }

    /**
     * Notifies about the keyboard events.
     */
    public fun onKeyEvent(event: KeyEvent): Boolean {
        // While the native listener is active it already feeds keys to the widget, so Compose key
        // events are skipped to avoid delivering them twice.
        if (!nativeKeyboardListener.isActive) {
            keyDispatcher.dispatch(event)
        }
        // The event is always reported as consumed, even when it is skipped above.
        return STOP_PROPAGATION
    }

    /**
     * Notifies that a new frame has been painted.
     */
    public fun onDrawn() {
        widget.onPainted()
    }

    /**
     * Enables support of the drag-and-drop.
     * Creates and starts a drag-and-drop bridge if it is enabled by [dndOptions].
     */
    public fun enableDndSupport() {
        dndBridge = with(dndOptions) {
            if (dragAndDropEnabled) {
                val bridgePart = DragAndDropBridge(widget, scope, externalDragEnabled)
                bridgePart
            } else {
                null
            }
        }
        dndBridge?.start()
    }

    /**
     * Disables support of the drag-and-drop.
     * Stops the drag-and-drop bridge, if any.
     */
    public fun disableDndSupport(): Unit? =
        dndBridge?.run {
            stop()
        }

    /**
     * Assigns the ID of the display the host window is on, if it has changed.
     */
    private fun updateDisplayIdIfChanged(displayId: String) {
        if (this.displayId == displayId) {
            return
        }
        widget.displayId(displayId)
        this.displayId = displayId
    }

    /**
     * Starts the native keyboard listener when the `jxbrowser.use.native.keyboard.input`
     * system property is `true`.
     */
    private fun startNativeKeyboardListenerIfEnabled() {
        // parseBoolean yields false for a missing property and accepts "true" in any letter case.
        val useNativeInput =
            java.lang.Boolean.parseBoolean(System.getProperty("jxbrowser.use.native.keyboard.input"))
        if (useNativeInput) {
            nativeKeyboardListener.start(window.nativeId, false)
        }
    }

    private fun clearImage() {
        // The Skia image holds native memory, so it is closed before the reference is dropped.
        image.value?.apply { close() }
        image.value = null
    }

    /**
     * Disables all UI related callbacks and events for the [widget] and releases all related resources and
     * subscriptions.
     */
    override fun close() {
        // The paint callback is removed before clearImage() so no further frames are handed to
        // image after it is cleared.
        widget.remove(PaintCallback::class.java)
        widget.remove(CreateWebDialogCallback::class.java)
        // Has no effect if the view is not currently shown.
        hide()
        disableDndSupport()
        clearImage()
    }

    private companion object {
        /**
         * Returned from onKeyEvent so that Compose treats every key event as handled.
         */
        private const val STOP_PROPAGATION = true
    }
}
