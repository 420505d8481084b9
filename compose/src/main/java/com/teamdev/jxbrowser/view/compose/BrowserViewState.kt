package com.teamdev.jxbrowser.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.WindowScope

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.browser.event.BrowserClosed
import com.teamdev.jxbrowser.browser.internal.BrowserImpl
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
import com.teamdev.jxbrowser.engine.RenderingMode
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.internal.SystemProperties
import com.teamdev.jxbrowser.logging.Logger
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import com.teamdev.jxbrowser.view.compose.internal.BrowserViewStates
import com.teamdev.jxbrowser.view.compose.internal.CanvasWidgetState
import com.teamdev.jxbrowser.view.compose.internal.OffScreenWidgetState
import com.teamdev.jxbrowser.view.compose.internal.RenderWidgetState
import com.teamdev.jxbrowser.view.compose.internal.SharedSurfaceWidget
import com.teamdev.jxbrowser.view.compose.internal.WindowedWidgetState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.menu.ContextMenuState
import com.teamdev.jxbrowser.view.compose.internal.components.menu.SuggestionsPopupState
import com.teamdev.jxbrowser.view.compose.internal.fileChooserCallbacks
import com.teamdev.jxbrowser.view.compose.internal.menuCallbacks
import com.teamdev.jxbrowser.view.compose.internal.optionDialogCallbacks
import com.teamdev.jxbrowser.view.compose.internal.popupCallbacks
import com.teamdev.jxbrowser.view.compose.internal.showTextReplacementCallback
import com.teamdev.jxbrowser.view.compose.internal.webDialogCallbacks
import com.teamdev.jxbrowser.view.compose.popup.PopupWindowState

import java.awt.Window
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the state information of a [BrowserView] composable.
 */
@Stable
public class BrowserViewState internal constructor(
    private val browser: Browser,
    private val scope: CoroutineScope,
    private val window: Window,
) : AutoCloseable {

    /**
     * Throws ClassCastException if the browser is not a BrowserImpl.
     */
    private val widget = (browser as BrowserImpl).widget()
    private val defaultCallbacks: DefaultCallbacks<BrowserCallback>
    private val onBrowserClosed: Subscription
    private val closed = AtomicBoolean(false)

    private val _dragAndDropOptions = mutableStateOf(
        DragAndDropOptions()
    )

    internal var alreadyInUse = false

    /**
     * A list of all active popup windows associated with this browser instance.
     *
     * This list is observable and can be used in a Compose UI to react to popups being opened
     * or closed. Each item is a [PopupWindowState] instance that manages the lifecycle and
     * specific properties of a single popup window.
     */
    internal val popups = mutableStateListOf<PopupWindowState>()

    /**
     * A list of all active dialogs associated with this browser instance.
     *
     * This list is observable and can be used in a Compose UI to react to dialogs being
     * shown or closed. Each item is a [DialogState] instance that manages the lifecycle and
     * content of a single dialog.
     */
    internal val dialogs = mutableStateListOf<DialogState>()

    /**
     * An observable state that holds the current context menu if one is active.
     *
     * This state variable is `null` when no context menu is visible.
     *
     * When a context menu is requested, this value is set to a [ContextMenuState] instance
     * that manages the menu's lifecycle and content. The UI can react to this change to
     * display the menu, and it is set back to `null` when the menu is closed.
     */
    internal val contextMenu = mutableStateOf<ContextMenuState?>(null)

    internal val suggestionsPopup = mutableStateOf<SuggestionsPopupState?>(null)

    internal val renderWidget = createRenderWidget()

    public var dragAndDropOptions: DragAndDropOptions
        get() = _dragAndDropOptions.value
        set(value) {
            _dragAndDropOptions.value = value
        }

    /**
     * Off-screen mode uses a canvas on every platform. Hardware-accelerated mode uses a shared
     * surface on macOS and a native window on Windows and Linux. Any other system, or a mode the
     * enum holds only for its wire format, throws IllegalStateException while the state is being
     * built.
     */
    private fun createRenderWidget(): RenderWidgetState =
        when (browser.renderingMode()) {
            RenderingMode.OFF_SCREEN -> CanvasWidgetState(widget, scope, window)
            RenderingMode.HARDWARE_ACCELERATED -> if (Environment.isMac()) {
                SharedSurfaceWidget(widget, scope, window)
            } else if (Environment.isWindows() || Environment.isLinux()) {
                WindowedWidgetState(widget, scope, window)
            } else {
                error("Unsupported operating system.")
            }
            else -> error("Unsupported rendering mode.")
        }

    /**
     * Initializes a new instance of [BrowserViewState].
     *
     * @param browser The [Browser] instance associated with this view state.
     * @param scope The [CoroutineScope] for managing asynchronous operations.
     * @param window The AWT [Window] that hosts the browser view.
     */
    init {
        // Property initializers, including the render widget, have already run, so if the browser
        // is taken, the render widget is closed and this throws before any callback is registered
        // or the close subscription is made.
        try {
            verifyBrowserNotInUse()
        } catch (e: Exception) {
            renderWidget.close()
            throw e
        }
        logEnvironmentDetails()
        defaultCallbacks = registerDefaultCallbacks(browser) {
            webDialogCallbacks()
            fileChooserCallbacks(window)
            popupCallbacks(scope, popups, _dragAndDropOptions)
            optionDialogCallbacks(scope, dialogs)
            menuCallbacks(scope, browser, contextMenu, suggestionsPopup)
            showTextReplacementCallback(window)
        }
        if (Environment.isLinux()) {
            widget.setForcedScaleFactor(1.0)
        }
        // Ties the state's lifetime to the browser: closing the browser also closes this state,
        // and close in turn drops this subscription.
        onBrowserClosed = browser.on(BrowserClosed::class.java) { close() }

    }

    /**
     * Verifies that the provided [browser] instance is not already associated with another
     * [BrowserViewState].
     */
    private fun verifyBrowserNotInUse() {
        check(BrowserViewStates.get(browser) == null) {
            "The `Browser` instance is already used by another state instance.  " +
                "Use another browser instance or close the state that is using this one."
        }
        BrowserViewStates.put(browser, this)
    }

    private fun logEnvironmentDetails() {
        Logger.debug("UI Toolkit: Compose")
        // Native input is assumed when the system property is absent.
        val useNativeInput = SystemProperties.getAsBool("jxbrowser.native.input.enabled", true)
        Logger.debug("Input method: ${if (useNativeInput) "Native" else "Java"}")
    }

    internal fun enableDndSupport() {
        val options = dragAndDropOptions
        val dragAndDrop = (browser as BrowserImpl).dragAndDrop()
        if (options.dragAndDropEnabled) {
            dragAndDrop.enable()
        } else {
            dragAndDrop.disable()
        }
        if (options.externalDragEnabled) {
            dragAndDrop.enableExternalDrag()
        } else {
            dragAndDrop.disableExternalDrag()
        }
        // Only off-screen widgets receive the options here; other widgets get only the
        // browser-level enable and disable calls above.
        if (renderWidget is OffScreenWidgetState) {
            renderWidget.enableDndSupport(options)
        }
    }

    internal fun disableDndSupport() {
        if (renderWidget is OffScreenWidgetState) {
            renderWidget.disableDndSupport()
        }
    }

    /**
     * Closes the browser view state.
     *
     * This method ensures that all associated resources, such as default callbacks,
     * browser close subscription, and other managed resources, are properly released.
     * It is idempotent, meaning calling this method multiple times has no additional effect.
     */
    override fun close() {
        // Only the first call runs the cleanup, so the BrowserClosed handler and the composable's
        // disposal can both call close without releasing anything twice, even from different
        // threads.
        if (closed.compareAndSet(false, true)) {
            // The registry entry is removed first, so the same browser can be handed to a new
            // state once this one is closed.
            BrowserViewStates.remove(browser)
            defaultCallbacks.unregister()
            onBrowserClosed.unsubscribe()
            // Iterates over a snapshot, so the loop is unaffected if closing an entry changes the
            // observable list.
            popups.toList().forEach { it.close() }
            dialogs.toList().forEach { it.close() }
            contextMenu.value?.close()
            suggestionsPopup.value?.cancel()
            renderWidget.close()
        }
    }
}

/**
 * The callbacks are registered as soon as they are built; the caller owns the result and must
 * unregister it, which close does.
 */
private fun registerDefaultCallbacks(
    browser: Browser,
    addCallbacks: DefaultCallbacks.Builder<BrowserCallback>.() -> Unit
): DefaultCallbacks<BrowserCallback> =
    DefaultCallbacks.of(browser)
        .apply(addCallbacks)
        .build()
        .also { it.register() }

/**
 * Creates and remembers an instance of [BrowserViewState] for managing the state of a [BrowserView].
 *
 * @receiver The [WindowScope] to use for rendering.
 * @param browser The [Browser] instance associated with the view.
 * @param scope The [CoroutineScope] to use for running coroutines. Defaults to `rememberCoroutineScope()`.
 * @param dragAndDropOptions The options for the Drag and Drop functionality.
 * @return A [BrowserViewState] instance that holds the state of the browser view.
 */
@Composable
public fun WindowScope.rememberBrowserViewState(
    browser: Browser,
    scope: CoroutineScope = rememberCoroutineScope(),
    dragAndDropOptions: DragAndDropOptions = DragAndDropOptions(),
): BrowserViewState {
    // Keyed only on browser, so a new state is built only when the browser changes; later changes
    // to scope or window do not rebuild it.
    val state = remember(browser) {
        BrowserViewState(
            browser = browser,
            scope = scope,
            window = window,
        ).apply {
            this.dragAndDropOptions = dragAndDropOptions
        }
    }
    // Restarts whenever the options argument changes and pushes the new value into the existing
    // state; on the first run the values already match.
    LaunchedEffect(state, dragAndDropOptions) {
        if (state.dragAndDropOptions != dragAndDropOptions) {
            state.dragAndDropOptions = dragAndDropOptions
        }
    }
    // When the browser key changes or the composable leaves the tree, the old state is closed,
    // which frees its browser for reuse.
    DisposableEffect(state) {
        onDispose { state.close() }
    }
    return state
}
