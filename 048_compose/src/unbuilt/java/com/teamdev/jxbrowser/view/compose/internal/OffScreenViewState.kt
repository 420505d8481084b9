/*
 * Binds one browser widget to a Compose off-screen view. Paint and web-dialog callbacks write into
 * Compose state, and widget events for the cursor, tooltip and focus hand-off are applied to
 * Compose state through scope.launch. Layout, focus, pointer and key callbacks from the composable
 * are forwarded to the widget through dedicated dispatchers. The expected lifecycle is
 * construction, then any number of show and hide pairs, then close. Only show and hide attach and
 * detach window listeners, event subscriptions and the take-focus callback.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.Stable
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
 * The browser must be a BrowserImpl, otherwise the cast when initialising widget throws
 * ClassCastException. The isShown flag makes repeated show or hide calls no-ops, so listeners are
 * added and removed at most once per cycle.
 */
@Stable
class OffScreenViewState(
    browser: Browser,
    private val scope: CoroutineScope,
    private val window: Window,
    private val dragAndDropEnabled: Boolean,
) : AutoCloseable {

    private companion object {

        /**
         * Returned by onKeyEvent, so every key event is reported as consumed, whichever path
         * delivered it to the browser.
         */
        @Deprecated("Follows the interface in Compose")
        const val STOP_PROPAGATION = true
    }

    /**
     * Latest frame stored through RepaintBrowser; null until the first paint and again after
     * close.
     */
    val image = mutableStateOf<Image?>(null)
    /**
     * Set through CreateWebDialog when the browser opens a web dialog; null means no dialog.
     */
    var webDialog = mutableStateOf<WebDialogState?>(null)

    internal val widget: BrowserWidget = (browser as BrowserImpl).widget()
    /**
     * Cached so widget.displayId is sent only when the window's display changes, not on every
     * layout pass; starts as the primary display's id.
     */
    private var displayId: String

    private val cursorFactory = ComposeCursorFactory()
    private val keyDispatcher: KeyEventDispatcher
    private val nativeKeyboardListener: NativeKeyboardListener
    private val boundsListener: BoundsChangeListener
    private val mouseDispatcher: MouseEventDispatcher
    private val imeEventHandler: ImeEventHandler
    private val onWindowMoved: WindowMovedListener
    private val onWindowOpened: WindowOpenedListener
    private val onWindowIconified: WindowIconifiedListener
    /**
     * Both subscriptions are assigned in show and only read in hide, which the isShown guard keeps
     * from running before show.
     */
    private lateinit var cursorChanged: Subscription
    private lateinit var tooltipChanged: Subscription
    private var isShown = false

    /**
     * Backed by Compose state so composables that read cursor, tooltipText or focusDirection
     * recompose when widget events change them.
     */
    private val cursorState = mutableStateOf(PointerIcon.Default)
    private val tooltipTextState = mutableStateOf("")
    private val focusDirectionState = mutableStateOf<FocusDirection?>(null)

    val dndBridge: DragAndDropBridge?

    var cursor: PointerIcon
        get() = cursorState.value
        set(value) { cursorState.value = value }

    var tooltipText: String
        get() = tooltipTextState.value
        set(value) { tooltipTextState.value = value }

    var focusDirection: FocusDirection?
        get() = focusDirectionState.value
        set(value) { focusDirectionState.value = value }

    /**
     * Paint and dialog callbacks are installed here and removed only in close, so frames can
     * arrive even while the view is hidden.
     */
    init {
        widget.set(PaintCallback::class.java, RepaintBrowser(image, scope))
        widget.set(CreateWebDialogCallback::class.java, CreateWebDialog(webDialog, widget, scope))
        displayId = Display.primaryDisplay().id()

        keyDispatcher = KeyEventDispatcher(widget)
        // Key events from the native listener are dispatched on scope rather than on the
        // listener's calling thread.
        nativeKeyboardListener = NativeKeyboardListener.create(widget) {
            scope.launch { keyDispatcher.dispatch(it) }
        }
        boundsListener = BoundsChangeListener(widget)
        mouseDispatcher = MouseEventDispatcher(widget)
        imeEventHandler = ImeEventHandler(widget.ime())
        onWindowMoved = WindowMovedListener(boundsListener::onWindowMoved)
        onWindowOpened = WindowOpenedListener(boundsListener::onWindowOpened)
        // Iconifying the window hides the widget and restoring it shows the widget again.
        onWindowIconified = WindowIconifiedListener(
            widget::hide,
            widget::show,
        )
        // Null when drag and drop is disabled; every later use goes through a safe call.
        dndBridge = if (dragAndDropEnabled) {
            DragAndDropBridge(widget, scope)
        } else {
            null
        }
    }

    fun show() {
        if (isShown) { return }
        window.addWindowListener(onWindowOpened)
        window.addWindowListener(onWindowIconified)
        window.addComponentListener(onWindowMoved)
        startNativeKeyboardListenerIfEnabled()
        widget.assignHostWindow(window.getNativeId())
        widget.show()
        // Asks for the last frame so image is refilled right after showing instead of waiting for
        // the next paint.
        widget.requestLastRenderedFrame()
        cursorChanged = widget.on(CursorChanged::class.java) { event ->
            val newCursor = cursorFactory.newCursor(event)
            // The cursor is built on the event's thread and only the state assignment is moved to
            // scope.
            scope.launch { cursor = newCursor }
        }
        tooltipChanged = widget.on(TooltipChanged::class.java) {
            scope.launch { tooltipText = it.text }
        }
        widget.set(TakeFocusCallback::class.java, TakeFocusCallback { request ->
            scope.launch {
                focusDirection = if (request.reverse) FocusDirection.Previous else FocusDirection.Next
            }
            // The response is returned at once; the focus move itself happens later when the
            // launched coroutine runs.
            TakeFocus.Response.newBuilder().setTake(Protobuf.empty()).build()
        })
        dndBridge?.start()
        isShown = true
    }

    fun hide() {
        if (!isShown) { return }
        cursorChanged.unsubscribe()
        tooltipChanged.unsubscribe()
        // The native listener is started only when the system property is set, so it is stopped
        // only if it is active.
        if (nativeKeyboardListener.isActive()) {
            nativeKeyboardListener.stop()
        }
        dndBridge?.stop()
        widget.remove(TakeFocusCallback::class.java)
        widget.hide()
        window.removeWindowListener(onWindowOpened)
        window.removeWindowListener(onWindowIconified)
        window.removeComponentListener(onWindowMoved)
        // Resets stored bounds so the next show starts from fresh layout and window positions.
        boundsListener.reset()
        isShown = false
    }

    fun onPositioned(coords: LayoutCoordinates, density: Density) {
        // The display id is tracked only on non-Linux systems; on Linux it stays at the primary
        // display's id.
        if (!Environment.isLinux()) {
            updateDisplayIdIfChanged(window.getDisplayId())
        }
        boundsListener.onPositionedInLayout(
            scaledSize = coords.scaledSize(density),
            scaledPositionInWindow = coords.scaledPositionInWindow(density),
            windowPosition = window.getPosition()
        )
        imeEventHandler.onPositionChanged(coords.positionInRoot(), density)

        dndBridge?.dropTarget?.onPositionChanged(
            coords.scaledPositionInRoot(density),
            window.getPosition()
        )
    }

    /**
     * Returns Unit?, because inputService?.let yields null when no input service exists; callers
     * get nothing useful from the value.
     */
    fun onFocusChanged(focusState: FocusState, inputService: TextInputService?): Unit? =
        if (focusState.isFocused) {
            widget.focus()
            inputService?.let { imeEventHandler.start(it) }
        } else {
            imeEventHandler.stop()
            widget.unfocus()
        }

    /**
     * Suspends for as long as the pointer input coroutine lives and passes each event, with its
     * scope, to mouseDispatcher.
     */
    suspend fun handlePointerInput(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            // Loops until the enclosing coroutine is cancelled.
            while (true) {
                val event = awaitPointerEvent()
                mouseDispatcher.dispatch(event, this)
            }
        }
    }

    fun onKeyEvent(event: KeyEvent): Boolean {
        // When the native listener is active, keys already reach the widget through it, so the
        // Compose event is not dispatched a second time.
        if (!nativeKeyboardListener.isActive()) {
            keyDispatcher.dispatch(event)
        }
        return STOP_PROPAGATION
    }

    /**
     * Tells the widget the current frame has been drawn.
     */
    fun onDrawn() {
        widget.onPainted()
    }

    private fun updateDisplayIdIfChanged(displayId: String) {
        // For example, with a cached id of "A", a call with "A" returns at once, and a call with
        // "B" sends "B" to the widget and caches it.
        if (this.displayId == displayId) { return }
        widget.displayId(displayId)
        this.displayId = displayId
    }

    private fun startNativeKeyboardListenerIfEnabled() {
        // toBoolean on a missing property yields false; only "true", ignoring case, enables the
        // native path.
        val useNativeInput = System.getProperty("jxbrowser.use.native.keyboard.input").toBoolean()
        if (useNativeInput) {
            // The listener always starts without focus; focus is given later through
            // onFocusChanged and widget.focus.
            val hasFocus = false
            nativeKeyboardListener.start(
                window.getNativeId(),
                hasFocus
            )
        }
    }

    private fun clearImage() {
        image.value?.close()
        image.value = null
    }

    /**
     * The paint and dialog callbacks are removed before hiding, and clearImage then closes the
     * last frame and nulls image.
     */
    override fun close() {
        widget.remove(PaintCallback::class.java)
        widget.remove(CreateWebDialogCallback::class.java)
        hide()
        clearImage()
    }
}
