/*
 * Connects a Compose layout node to an off-screen BrowserWidget hosted in an AWT window. show()
 * attaches window listeners, binds the widget to the window's native handle and subscribes to
 * cursor, tooltip and take-focus events, and hide() undoes this in close to reverse order. Compose
 * callbacks feed layout bounds, focus, pointer and key input into the widget. Widget events are
 * written back into Compose state through the coroutine scope. Keyboard input takes one of two
 * routes: the native listener when it is active, or the Java key dispatcher.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.unit.Density

import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.NativeEventListener
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.internal.Display
import com.teamdev.jxbrowser.internal.SystemProperties
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil
import com.teamdev.jxbrowser.logging.Logger
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.os.internal.OnScreenKeyboard
import com.teamdev.jxbrowser.ui.Rect
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent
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

/**
 * Holds the per-widget glue between Compose and the browser, guarded by isShown so that repeated
 * show() or hide() calls do nothing; subclasses can extend show, hide and onPositioned.
 */
@Suppress("DEPRECATION")
internal abstract class OffScreenWidgetState(
    private val widget: BrowserWidget,
    private val scope: CoroutineScope,
    private val window: Window
) : RenderWidgetState {
    /**
     * Starts as the primary display and changes only through updateDisplayIdIfChanged, so on Linux
     * it never moves off that value.
     */
    private var displayId = Display.primaryDisplay().id()
    private val cursorFactory = ComposeCursorFactory()
    private val keyDispatcher = KeyEventDispatcher(widget)
    internal val imeEventHandler = ImeEventHandler(widget.ime(), window)
    /**
     * Native input it intercepts is sent back to the widget through EventInterceptorImpl on the
     * same scope used for Compose state.
     */
    private val nativeEventListener =
        NativeEventListener.createDpiAware(
            widget,
            EventInterceptorImpl(widget, scope),
        )
    private val onScreenKeyboard = OnScreenKeyboard(widget.browser())
    private val boundsListener = BoundsChangeListener(widget)
    private val mouseDispatcher = MouseEventDispatcher(widget)
    /**
     * Both moving and opening the window trigger the same bounds recalculation, because either one
     * can change the window's screen position.
     */
    private val onWindowMoved = WindowMovedListener(boundsListener::onWindowPositioned)
    private val onWindowOpened = WindowOpenedListener(boundsListener::onWindowPositioned)
    private val onWindowIconified =
        WindowIconifiedListener(
            widget::minimize,
            widget::restore
        )
    /**
     * Assigned only in show(), and hide() touches them only after show() has completed, which
     * keeps them from being read uninitialised.
     */
    private lateinit var cursorChanged: Subscription
    private lateinit var tooltipChanged: Subscription

    protected var isShown: Boolean = false

    /**
     * The cursor of the mouse pointer, which is changed when the mouse pointer
     * is moved over a certain area of the screen.
     */
    var cursor: PointerIcon by mutableStateOf(PointerIcon.Default)

    /**
     * The tooltip text of the cursor, which is changed when the mouse pointer
     * is moved over a certain HTML element of the web page.
     *
     * The `title` HTML attribute specifies the text of the tooltip:
     * ```html
     * <div title="This is a tooltip">
     *     I'm hovering over the tooltip trigger.
     * </div>
     * ```
     */
    var tooltipText: String by mutableStateOf("")

    /**
     * The direction in which the browser widget asks to pass the focus on:
     * - [FocusDirection.Next] - to the next component;
     * - [FocusDirection.Previous] - to the previous component.
     */
    var focusDirection: FocusDirection? by mutableStateOf(null)

    /**
     * The bridge to the Drag and Drop functionality, or `null` if it is disabled.
     */
    var dndBridge: DragAndDropBridge? by mutableStateOf(null)

    /**
     * If the window has no native handle yet, the method returns before any side effect and leaves
     * isShown false, so a later call can try again.
     */
    open fun show() {
        if (isShown) return

        val windowId = window.getNativeId() ?: return

        with(window) {
            addWindowListener(onWindowOpened)
            addWindowListener(onWindowIconified)
            addComponentListener(onWindowMoved)
        }

        // Must run before the host window is assigned, so that native key capture is in place
        // before the widget is shown.
        startNativeKeyboardListenerIfEnabled()

        widget.assignHostWindow(windowId)
        widget.show()

        // The cursor is built on the calling thread, but the Compose state is written inside
        // scope.launch.
        cursorChanged =
            widget.on(CursorChanged::class.java) {
                val newCursor = cursorFactory.newCursor(it)
                scope.launch {
                    cursor = newCursor!!
                }
            }

        tooltipChanged =
            widget.on(TooltipChanged::class.java) {
                scope.launch {
                    tooltipText = it.tooltipText
                }
            }

        // The response is returned at once, and focusDirection is set later on the scope;
        // observers react to it changing from null or its previous value.
        widget.set(TakeFocusCallback::class.java, TakeFocusCallback {
                params: TakeFocus.Request ->
            scope.launch {
                focusDirection =
                    if (params.focusNextComponent) FocusDirection.Next else FocusDirection.Previous
            }
            TakeFocus.Response.newBuilder().setTake(ProtobufUtil.empty()).build()
        })

        // Pushes initial bounds, since onPositioned may have run before the widget was shown.
        boundsListener.updateWidgetBounds()

        OnScreenKeyboard.addNativeListeners(windowId)

        // Set last, so an exception in any earlier step leaves the state marked hidden.
        isShown = true
    }

    open fun hide() {
        if (!isShown) return

        cursorChanged.unsubscribe()
        tooltipChanged.unsubscribe()

        // The listener may never have started, either because native input is disabled or because
        // no window handle was found.
        if (nativeEventListener.isActive) {
            nativeEventListener.stop()
        }

        widget.remove(TakeFocusCallback::class.java)
        widget.hide()

        with(window) {
            removeWindowListener(onWindowOpened)
            removeWindowListener(onWindowIconified)
            removeComponentListener(onWindowMoved)
        }

        // The on-screen keyboard listeners are removed only if the window still has a native
        // handle.
        window.getNativeId()?.let {
            OnScreenKeyboard.removeNativeListeners(it)
        }

        isShown = false
    }

    /**
     * Converts the node's layout into scaled pixel bounds and sends them to four consumers: the
     * native listener, the bounds listener, the IME handler and the drop target. For example, a
     * scaled position of (100, 50) and a size of 800x600 give Rect.of(100, 50, 800, 600).
     */
    open fun onPositioned(
        coords: LayoutCoordinates,
        density: Density
    ) {
        // Display changes are tracked everywhere except Linux.
        if (!Environment.isLinux()) {
            updateDisplayIdIfChanged(window.getDisplayId())
        }
        // On macOS, the position is taken relative to the root rather than the window.
        val isMac = Environment.isMac()
        val positionInWindow =
            if (isMac) {
                coords.scaledPositionInRoot(density)
            } else {
                coords.scaledPositionInWindow(window, density)
            }

        val size = coords.scaledSize(density)
        val inWindow =
            Rect.of(
                positionInWindow.x,
                positionInWindow.y,
                size.width,
                size.height
            )
        nativeEventListener.updateBounds(inWindow)

        boundsListener.onPositionedInLayout(
            size,
            positionInWindow,
            window.getPosition()
        )

        // Unlike the other consumers, the IME handler gets the unscaled root position together
        // with the density.
        imeEventHandler.onPositionChanged(coords.positionInRoot(), density)

        // Runs only while drag and drop is enabled and the bridge has a drop target.
        dndBridge?.dropTarget?.onPositionChanged(
            coords.scaledPositionInRoot(density),
            window.getPosition()
        )
    }

    fun onFocusChanged(
        focusState: FocusState,
        inputService: TextInputService?
    ) {
        // On gain, the widget is focused before IME and native focus start. On loss, IME stops
        // before the widget is unfocused.
        if (focusState.isFocused) {
            widget.focus()

            inputService?.let { imeEventHandler.start(it) }

            nativeEventListener.focusGained()
        } else {
            imeEventHandler.stop()

            widget.unfocus()

            nativeEventListener.focusLost()
        }
    }

    /**
     * Loops until the pointer-input coroutine is cancelled. The drag handler sees every event
     * before the event is routed.
     */
    suspend fun handlePointerInput(scope: PointerInputScope) {
        scope.awaitPointerEventScope {
            // Worked out once per pointer scope. It is true by default on Windows unless the
            // system property turns it off.
            val useNativeInput =
                Environment.isWindows() &&
                    SystemProperties.getAsBool("jxbrowser.native.input.enabled", true)

            while (true) {
                val event = awaitPointerEvent()
                dndBridge?.dragHandler?.updatePointerPosition(event)
                // In native mode only enter and exit are forwarded, because the other mouse input
                // arrives through the native listener's interceptor.
                if (useNativeInput) {
                    when (event.type) {
                        PointerEventType.Enter -> nativeEventListener.mouseEntered()
                        PointerEventType.Exit -> nativeEventListener.mouseExited()
                        else -> { /* ignore */ }
                    }
                } else {
                    mouseDispatcher.dispatch(event, this)
                }
            }
        }
    }

    /**
     * Always consumes the key event. The Java dispatcher sends it only when the native listener is
     * inactive, so a key is not delivered to the widget twice.
     */
    fun onKeyEvent(event: KeyEvent) =
        STOP_PROPAGATION.also {
            if (!nativeEventListener.isActive) {
                keyDispatcher.dispatch(event)
            }
        }

    fun enableDndSupport(dndOptions: DragAndDropOptions) {
        // Replaces any current bridge. If drag and drop is disabled in the options, the bridge
        // becomes null and nothing is started.
        dndBridge = when {
            dndOptions.dragAndDropEnabled -> {
                DragAndDropBridge(widget, scope)
            }
            else -> {
                null
            }
        }

        dndBridge?.start()
    }

    /**
     * Returns null when no bridge exists.
     */
    fun disableDndSupport() = dndBridge?.stop()

    /**
     * Sends the new display to the widget only when it differs, which avoids repeating the call on
     * every layout pass.
     */
    private fun updateDisplayIdIfChanged(displayId: String) {
        if (this.displayId != displayId) {
            widget.displayId(displayId)
            this.displayId = displayId
        }
    }

    /**
     * Reads the same property as handlePointerInput, but on every platform. When there is no
     * window handle, a warning is logged and the Java key dispatcher handles keys instead.
     */
    private fun startNativeKeyboardListenerIfEnabled() {
        if (SystemProperties.getAsBool("jxbrowser.native.input.enabled", true)) {
            val hasFocus = false // The initial state is always false.
            window.getNativeId()?.let { windowHandle ->
                nativeEventListener.start(windowHandle, hasFocus)
            } ?: run {
                Logger.warn("Failed to find the native window handle. Falling back to Java keyboard input.")
            }
        }
    }

    /**
     * Hides first so that subscriptions and listeners are released before drag and drop and the
     * IME are torn down.
     */
    override fun close() {
        hide()
        disableDndSupport()
        imeEventHandler.close()
    }

    /**
     * Inner so that mouse presses can reach the outer imeEventHandler. Each event is posted to the
     * scope rather than dispatched on the calling thread.
     */
    private inner class EventInterceptorImpl(
        private val widget: BrowserWidget,
        private val scope: CoroutineScope
    ) : NativeEventListener.EventInterceptor {

        override fun intercept(keyEvent: NativeKeyEvent) {
            scope.launch {
                widget.dispatch(keyEvent)
            }
        }

        override fun intercept(
            mouseEvent: NativeMouseEvent,
            eventType: NativeEventListener.EventInterceptor.MouseEventType
        ) {
            scope.launch {
                // A mouse press cancels any active IME composition before the press reaches the
                // widget.
                if (eventType == NativeEventListener.EventInterceptor.MouseEventType.PRESS) {
                    imeEventHandler.cancelImeCompositionIfActive()
                }
                widget.dispatch(mouseEvent)
            }
        }

        override fun intercept(touchEvent: NativeWindowsTouchEvent) {
            scope.launch {
                widget.dispatch(touchEvent)
            }
        }
    }

    private companion object {
        /**
         * Returned by onKeyEvent to mark every key event as consumed.
         */
        private const val STOP_PROPAGATION = true
    }
}
