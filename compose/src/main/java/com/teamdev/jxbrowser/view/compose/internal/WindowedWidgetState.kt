/*
 * Keeps a native browser widget embedded in an AWT window in step with a Compose layout. show()
 * registers window listeners, browser focus hooks and on-screen keyboard listeners, then asks the
 * widget to attach to the window's native handle, and the widget is made visible only when that
 * attach reports success while isShown is still true. Layout positions flow through onPositioned
 * into BoundsChangeListener, which also receives window move and open events. Focus moves both
 * ways: Compose focus changes focus or unfocus the widget, while browser focus events become
 * Compose focus requests or a focusDirection value. hide() undoes show(), and close() also drops
 * the Windows-only global focus listener.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

import com.teamdev.jxbrowser.browser.event.FocusGained
import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus
import com.teamdev.jxbrowser.dsl.ui.Size
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.internal.Display
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.os.internal.OnScreenKeyboard
import com.teamdev.jxbrowser.view.compose.internal.render.BoundsChangeListener
import com.teamdev.jxbrowser.view.compose.internal.render.WindowMovedListener
import com.teamdev.jxbrowser.view.compose.internal.render.WindowOpenedListener
import com.teamdev.jxbrowser.view.compose.internal.render.getDisplayId
import com.teamdev.jxbrowser.view.compose.internal.render.getNativeId
import com.teamdev.jxbrowser.view.compose.internal.render.getPosition
import com.teamdev.jxbrowser.view.compose.internal.render.scaledPositionInWindow
import com.teamdev.jxbrowser.view.compose.internal.render.scaledSize

import java.awt.AWTEvent
import java.awt.Toolkit
import java.awt.Window
import java.awt.event.AWTEventListener
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Stable
public class WindowedWidgetState(
    private val widget: BrowserWidget,
    private val scope: CoroutineScope,
    private val window: Window
) : RenderWidgetState {

    /**
     * Starts as the primary display so that updateDisplayIdIfChanged notifies the widget only when
     * the window reports a different display.
     */
    private var displayId: String = Display.primaryDisplay().id()

    private val boundsListener = BoundsChangeListener(widget)
    private val onWindowMoved = WindowMovedListener(boundsListener::onWindowPositioned)
    private val onWindowOpened = WindowOpenedListener(boundsListener::onWindowPositioned)
    private val onWindowIconified = WindowIconifiedListener()
    private val onScreenKeyboard = OnScreenKeyboard(widget.browser())

    /**
     * Installed toolkit-wide at construction rather than in show(), and removed only by close(),
     * so on Windows the widget is unfocused whenever this window loses focus, even while hidden.
     */
    private val globalFocusListenerWin: AWTEventListener? = if (Environment.isWindows()) {
        GlobalFocusListenerWin().apply {
            Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.WINDOW_FOCUS_EVENT_MASK)
        }
    } else null

    /**
     * Assigned in show(); hide() reads it only after its isShown check, so it is initialized by
     * then.
     */
    private lateinit var focusGained: Subscription

    internal var isShown: Boolean = false

    public val focusRequester: FocusRequester = FocusRequester()

    /**
     * Set from the browser's TakeFocus request so the Compose side can move focus to the next or
     * previous component; null until the first such request.
     */
    public var focusDirection: FocusDirection? by mutableStateOf(null)

    public fun show() {
        if (isShown) return
        // Without a native window id nothing is registered and isShown stays false, so a later
        // call can try again.
        val windowId = window.getNativeId() ?: return
        window.addWindowListener(onWindowOpened)
        window.addWindowListener(onWindowIconified)
        window.addComponentListener(onWindowMoved)

        with(widget) {
            focusGained = browser().on(FocusGained::class.java) {
                scope.launch {
                    // Rechecked inside the coroutine because the event can arrive after hide() has
                    // run.
                    if (isShown) focusRequester.requestFocus()
                }
            }

            set(
                TakeFocusCallback::class.java,
                TakeFocusCallback { params ->
                    scope.launch {
                        focusDirection = if (params.focusNextComponent) FocusDirection.Next else FocusDirection.Previous
                    }
                    // The response is returned at once, while the focusDirection update runs later
                    // on the scope.
                    TakeFocus.Response.newBuilder()
                        .setTake(ProtobufUtil.empty())
                        .build()
                }
            )
        }

        attach(windowId)

        OnScreenKeyboard.addNativeListeners(windowId)

        // Set after attach() is called; onAttached reads it on the scope, so a hide() before the
        // attach completes keeps the widget from being shown.
        isShown = true
    }

    public fun hide() {
        if (!isShown) return

        focusGained.unsubscribe()

        widget.remove(TakeFocusCallback::class.java)

        widget.hide()

        window.removeWindowListener(onWindowOpened)
        window.removeWindowListener(onWindowIconified)
        window.removeComponentListener(onWindowMoved)

        // If the window has lost its native id by now, the keyboard listeners are left in place.
        window.getNativeId()?.let { OnScreenKeyboard.removeNativeListeners(it) }

        isShown = false
    }

    public fun onPositioned(coords: LayoutCoordinates, density: Density) {
        // On Linux the display id is never updated and keeps its initial primary-display value.
        if (!Environment.isLinux()) {
            updateDisplayIdIfChanged(window.getDisplayId())
        }

        boundsListener.onPositionedInLayout(
            coords.scaledSize(density),
            coords.scaledPositionInWindow(window, density),
            window.getPosition()
        )
    }

    public fun onFocusChanged(focusState: FocusState) {
        if (focusState.isFocused) {
            widget.focus()
        } else {
            widget.unfocus()
        }
    }

    private fun updateDisplayIdIfChanged(displayId: String) {
        if (this.displayId == displayId) {
            return
        }
        // The widget learns the new display before its bounds are recomputed; the id is stored
        // last, so a move from display A to B triggers exactly one update.
        widget.displayId(displayId)
        boundsListener.updateWidgetBounds()
        this.displayId = displayId
    }

    private fun attach(windowId: Long) {
        // The initial attach size is whatever the bounds listener last recorded from layout.
        val size = boundsListener.getSize()
        widget.attach(
            windowId,
            ::onAttached,
            ::onAttachFailed,
            Size(size.width, size.height)
        )
    }

    private fun onAttached() {
        scope.launch {
            if (isShown) {
                widget.show()
                boundsListener.updateWidgetBounds()
            }
        }
    }

    private fun onAttachFailed() {
        scope.launch {
            // Failure runs close(), which removes the global focus listener and calls hide(),
            // making the state unusable afterward.
            close()
        }
    }

    override fun close() {
        globalFocusListenerWin?.let { Toolkit.getDefaultToolkit().removeAWTEventListener(it) }
        hide()
    }

    private inner class GlobalFocusListenerWin : AWTEventListener {
        override fun eventDispatched(event: AWTEvent) {
            val isFocusLost = event.id == WindowEvent.WINDOW_LOST_FOCUS
            if (event.source == window && isFocusLost) {
                widget.unfocus()
            }
        }
    }

    private inner class WindowIconifiedListener : WindowAdapter() {

        /**
         * Remembers whether the widget was shown when the window was minimized, so deiconifying
         * restores only a widget that was shown.
         */
        private var wasShownAtMinimize = false

        override fun windowIconified(e: WindowEvent) {
            wasShownAtMinimize = isShown
            if (wasShownAtMinimize) {
                minimize()
            }
        }

        override fun windowDeiconified(e: WindowEvent) {
            if (wasShownAtMinimize) {
                restore()
            }
        }

        fun restore() {
            if (Environment.isLinux()) {
                // On Linux, minimize() hides the widget, so restore reattaches it to the window
                // first, and onAttached shows it again if isShown is still true.
                window.getNativeId()?.let { attach(it) }
            }
            widget.restore()
        }

        fun minimize() {
            if (Environment.isLinux()) {
                widget.hide()
            }
            widget.minimize()
        }
    }
}
