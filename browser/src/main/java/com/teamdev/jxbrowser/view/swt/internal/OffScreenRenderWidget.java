/*
 * Bridges an SWT composite to an off-screen rendered browser by turning SWT mouse, wheel, key,
 * focus, resize and IME events into browser events dispatched to the browser widget. In the other
 * direction, browser notifications about cursor, tooltip, focus hand-off, cancelled composition
 * and closing are applied back to the SWT control, mostly through SafeExecutor.asyncExec. Listener
 * objects live as long as the widget, but they are attached only between showRenderWidget and
 * hideRenderWidget, and the visible flag makes both of those calls idempotent. When native input
 * is enabled, a NativeEventListener takes over keyboard capture from the native window handle and
 * an interceptor filters what it hands to the browser. Disposal first hides the widget and then
 * closes it, which releases subscriptions and the Eclipse part tracker.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import static com.teamdev.jxbrowser.browser.internal.NativeEventListener.createDpiAware;
import static com.teamdev.jxbrowser.browser.internal.NativeEventListener.createDpiUnaware;
import static com.teamdev.jxbrowser.internal.SystemProperties.getAsBool;
import static com.teamdev.jxbrowser.os.Environment.isLinux;
import static com.teamdev.jxbrowser.os.Environment.isMac;
import static com.teamdev.jxbrowser.os.Environment.isWindows;
import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;
import static org.eclipse.swt.SWT.MouseHorizontalWheel;
import static org.eclipse.swt.SWT.MouseVerticalWheel;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.Ime;
import com.teamdev.jxbrowser.browser.internal.NativeEventListener;
import com.teamdev.jxbrowser.browser.internal.NativeEventListener.EventInterceptor;
import com.teamdev.jxbrowser.browser.internal.NativeEventListener.EventInterceptor.MouseEventType;
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeCompositionCancelled;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.os.internal.OnScreenKeyboard;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyLocation;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.ScrollType;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.ui.internal.KeyCodes;
import com.teamdev.jxbrowser.ui.internal.KeyEvents;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.dnd.DragAndDropSupport;
import com.teamdev.jxbrowser.view.swt.internal.menu.SuggestionsPopup;
import com.teamdev.jxbrowser.view.swt.internal.platform.HiDpi;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.IME;
import org.eclipse.swt.widgets.Listener;

/**
 * A widget used for off-screen rendering. Forwards mouse and keyboard events to the browser.
 */
public abstract class OffScreenRenderWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * Each listener is created once in the constructor and reused, so unregisterListeners removes
     * the same instances that registerListeners added.
     */
    final MouseListener mouseListener;
    final KeyListener keyListener;
    final MouseVerticalWheelListener mouseVerticalWheelListener;
    final MouseHorizontalWheelListener mouseHorizontalWheelListener;
    private final FocusListener focusListener;
    /**
     * Built DPI-aware or DPI-unaware according to HiDpi.isPlatformDpiAware(). Both variants get an
     * EventsInterceptorImpl, which decides which native events reach the browser.
     */
    final NativeEventListener nativeEventListener;
    /**
     * Shared by FocusListener, which reads the focus cause from it, and by registerListeners and
     * unregisterListeners, which attach and detach it.
     */
    private final FocusCauseTracker focusCauseTracker;
    private final ControlListener resizeListener;
    private final Subscription browserClosing;
    private final SwtCursorFactory cursorFactory;
    final MouseMotionListener mouseMoveListener;
    final MouseTrackListener mouseTrackListener;
    private final NativeKeyCodes keyCodes = new NativeKeyCodes();
    private final TabbingAssistant tabbingAssistant;
    private final DragAndDropSupport dragAndDropSupport;
    private final OnScreenKeyboard onScreenKeyboard;
    /**
     * Non-null exactly while the widget is tracked inside an Eclipse workbench part.
     * wasInEclipseWorkbenchLastTime is just this null check, and onHierarchyChanged replaces or
     * clears the field.
     */
    private EclipsePartVisibilityTracker eclipsePartVisibilityTracker;

    /**
     * Assigned on each show and unsubscribed on hide. Both stay null until the first show, and
     * close can call unregisterListeners before any show.
     */
    private Subscription cursorChanged;
    private Subscription tooltipChanged;

    /**
     * True only on Windows with jxbrowser.native.input.enabled on, which is the default. When
     * true, the SWT press, track and wheel listeners are not added, and plain moves and drags are
     * not dispatched from SWT.
     */
    private final boolean isWindowsNativeInput;

    /**
     * Whether the render widget is currently shown. It guards showRenderWidget and
     * hideRenderWidget so that repeated calls do nothing.
     */
    private boolean visible;
    private IME ime;
    /**
     * Set after a composition update that carries no commit, and cleared on commit. While it is
     * true, a mouse press only ends the composition and never reaches the page.
     */
    private boolean isComposingImeText;
    private Subscription compositionCancelled;

    /**
     * Creates every listener and helper but registers none of the SWT input listeners; that
     * registration waits for showRenderWidget.
     */
    OffScreenRenderWidget(BrowserView parent, BrowserWidget widget) {
        // SWT.NO_BACKGROUND stops SWT from clearing the control's background, leaving the area to
        // the browser's rendered content.
        super(parent, SWT.NO_BACKGROUND, widget);

        keyListener = new KeyListener();
        mouseListener = new MouseListener();
        mouseVerticalWheelListener = new MouseVerticalWheelListener();
        mouseHorizontalWheelListener = new MouseHorizontalWheelListener();

        focusCauseTracker = new FocusCauseTracker(this);
        focusListener = new FocusListener(focusCauseTracker);
        resizeListener = new ResizeListener();
        mouseMoveListener = new MouseMotionListener();
        mouseTrackListener = new MouseTrackListener();
        nativeEventListener = HiDpi.isPlatformDpiAware()
                              ? createDpiAware(widget, new EventsInterceptorImpl())
                              : createDpiUnaware(widget, new EventsInterceptorImpl());
        tabbingAssistant = new TabbingAssistant(parent);
        cursorFactory = SwtCursorFactory.forDevice(getDisplay());
        onScreenKeyboard = new OnScreenKeyboard(widget.browser());

        initializeIme();
        // Vetoing every traverse event keeps SWT from moving focus on Tab. Leaving the page with
        // Tab goes through TakeFocusCallback and TabbingAssistant instead.
        addTraverseListener(e -> e.doit = false);
        // Hiding comes before close so that listeners are detached and the browser widget is
        // hidden before subscriptions are released.
        addDisposeListener(e -> {
            hideRenderWidget();
            close();
        });

        // Only inside an Eclipse workbench part does a visibility tracker drive showRenderWidget
        // and hideRenderWidget.
        if (EclipseWorkbenchDetector.inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker = createEclipseVisibilityTracker();
            eclipsePartVisibilityTracker.start();
        }

        dragAndDropSupport = DragAndDropSupport.newInstance(this);

        BrowserImpl browser = widget.browser();
        // When the browser is closing, close is scheduled through SafeExecutor.asyncExec on this
        // widget rather than run inside the event callback.
        browserClosing = browser.on(BrowserClosing.class, event ->
                SafeExecutor.asyncExec(this, this::close)
        );

        // Read once here. addKeyListener reads the same property again on every show, but without
        // the Windows condition.
        isWindowsNativeInput = isWindows() && getAsBool("jxbrowser.native.input.enabled", true);
    }

    /**
     * Creates a new {@link EclipsePartVisibilityTracker} that shows and hides this widget
     * together with the Eclipse workbench part.
     *
     * @return new {@link EclipsePartVisibilityTracker} used for Eclipse workbench part visibility
     *         tracking
     */
    private EclipsePartVisibilityTracker createEclipseVisibilityTracker() {
        // Part show and hide map directly onto showRenderWidget and hideRenderWidget, whose
        // visible guard absorbs repeated notifications.
        return EclipsePartVisibilityTracker
                .newBuilder(OffScreenRenderWidget.this)
                .showListener(e -> showRenderWidget())
                .hideListener(e -> hideRenderWidget())
                .build();
    }

    private void initializeIme() {
        // The IME listener mirrors OS composition into the browser's IME. Commits and composition
        // updates go to handleCompositionChanged, selection queries go to
        // handleCompositionSelection, and anything else keeps SWT's default handling.
        ime = new IME(this, 0);
        isComposingImeText = false;
        ime.addListener(SWT.ImeComposition, event -> {
            switch (event.detail) {
            case SWT.COMPOSITION_CHANGED:
                handleCompositionChanged(event);
                break;

            case SWT.COMPOSITION_SELECTION:
                handleCompositionSelection(event);
                break;

            default:
                event.doit = true;
                break;
            }
        });
        setIME(ime);

        // The caret starts at (-1, -1). handleCompositionChanged later moves it under the
        // browser's caret rectangle while text is being composed.
        Caret caret = new Caret(this, 0);
        caret.setLocation(-1, -1);
        setCaret(caret);

        // When the browser cancels a composition, the native composition is ended as well so the
        // two states agree. The subscription is released in close.
        compositionCancelled = browserWidget()
                .ime()
                .on(ImeCompositionCancelled.class, event -> endImeComposition());
    }

    private void endImeComposition() {
        // The native composition is ended only on Windows and macOS. On other platforms a cancel
        // has no native effect here.
        if (Environment.isWindows() || Environment.isMac()) {
            ToolkitLibrary.instance().endImeComposition(nativeHandle());
        }
    }

    /**
     * Handles composition selection event.
     *
     * <p>After receiving an event, we just pick up {@code getSelectedText} string and set it to the
     * event. It allows updating the mirror of the OS-level composition with the exact text
     * selected.
     */
    private void handleCompositionSelection(org.eclipse.swt.widgets.Event event) {
        event.text = browserWidget().ime().getSelectedText();
        event.doit = false;
    }

    @Override
    protected void close() {
        // The Eclipse tracker is stopped first so it cannot show or hide the widget during
        // teardown. Widget listeners and both subscriptions are then released before the
        // superclass close.
        if (wasInEclipseWorkbenchLastTime()) {
            eclipsePartVisibilityTracker.stop();
        }

        unregisterListeners();
        browserClosing.unsubscribe();
        compositionCancelled.unsubscribe();

        super.close();
    }

    /**
     * Adds or removes Eclipse visibility listeners when hierarchy changed event arrives if the
     * {@link OffScreenRenderWidget} has been moved from or to the Eclipse based workbench part.
     */
    @Override
    protected void onHierarchyChanged() {
        // There are three cases. If a tracker exists and the widget is still in a workbench, the
        // tracker is reattached. If no tracker exists and the widget is now in a workbench, a new
        // tracker is created and started. If a tracker exists but the widget left the workbench,
        // the tracker is stopped and dropped, so wasInEclipseWorkbenchLastTime becomes false.
        super.onHierarchyChanged();
        if (stillInEclipseWorkbench()) {
            eclipsePartVisibilityTracker.reattach();
        } else if (EclipseWorkbenchDetector.inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker = createEclipseVisibilityTracker();
            eclipsePartVisibilityTracker.start();
        } else if (wasInEclipseWorkbenchLastTime()) {
            eclipsePartVisibilityTracker.stop();
            eclipsePartVisibilityTracker = null;
        }
    }

    /**
     * The local point, screen point, button state and key modifiers all come from the same SWT
     * event.
     */
    private void dispatchMouseMoved(MouseEvent event) {
        browserWidget().dispatch(
                MouseMoved.newBuilder(localPoint(event))
                          .locationOnScreen(screenPoint(event))
                          .mouseModifiers(mouseModifiers(event))
                          .keyModifiers(keyModifiers(event))
                          .build()
        );
    }

    private boolean stillInEclipseWorkbench() {
        return wasInEclipseWorkbenchLastTime() && EclipseWorkbenchDetector.inEclipseWorkbench(this);
    }

    private boolean wasInEclipseWorkbenchLastTime() {
        return eclipsePartVisibilityTracker != null;
    }

    final boolean isShown() {
        return visible;
    }

    @Override
    void showRenderWidget() {
        // Returning early when already shown keeps listeners from being registered twice.
        if (isShown()) {
            return;
        }

        // FocusListener is detached while the widget is hidden, so focus gained during that time
        // never reached the browser. On Windows, focus is restored to the browser and to the
        // native listener here.
        if (isFocusControl() && isWindows()) {
            browserWidget().focus();
            nativeEventListener.focusGained();
        }

        // Drag and drop support is turned on only when the browser's drag and drop setting enables
        // it.
        browserWidget().browser()
                       .dragAndDrop()
                       .ifEnabled(dragAndDropSupport::enable);
        registerListeners();
        BrowserWidget widget = browserWidget();
        // The browser widget is given the shell's native handle as its host window before it is
        // shown. Bounds are pushed right after so the browser starts at the current size.
        widget.assignHostWindow(nativeAwareShell().nativeHandle());
        widget.show();
        notifyBoundsUpdated();
        // The flag is set last, after everything is registered and shown.
        visible = true;
    }

    @Override
    void hideRenderWidget() {
        // Does nothing when already hidden. This matters because the dispose hook calls hide even
        // if the widget was hidden earlier.
        if (!isShown()) {
            return;
        }

        dragAndDropSupport.disable();
        unregisterListeners();
        BrowserWidget widget = browserWidget();
        // Hiding is skipped when the browser widget is already closed.
        if (!widget.isClosed()) {
            widget.hide();
        }
        visible = false;
    }

    private void unregisterListeners() {
        // The null checks cover close running before any show, when these subscriptions were never
        // created.
        if (cursorChanged != null) {
            cursorChanged.unsubscribe();
        }
        if (tooltipChanged != null) {
            tooltipChanged.unsubscribe();
        }
        // Without the callback the browser cannot move SWT focus while the widget is hidden.
        browserWidget().remove(TakeFocusCallback.class);
        removeKeyListener();
        removeScreenKeyboardListener();
        removeControlListener(resizeListener);
        removeFocusListener(focusListener);
        focusCauseTracker.unregister();
        removeWindowListeners();
        removeMouseListeners();
    }

    /**
     * Registers various types of listeners using SWT API.
     */
    private void registerListeners() {
        BrowserWidget widget = browserWidget();
        // Cursors made by cursorFactory are disposed with the widget, because SWT cursors hold OS
        // resources.
        addListener(SWT.Dispose, e -> cursorFactory.disposeCursors());
        // The try block covers scheduling the update; the cursor itself is created inside the
        // posted runnable on the widget's display.
        cursorChanged = widget.on(CursorChanged.class, event -> {
            try {
                SafeExecutor.asyncExec(this, () -> setCursor((Cursor) cursorFactory.newCursor(event)));
            } catch (Exception e) {
                Logger.error("Failed to change cursor", e);
            }

        });
        tooltipChanged = widget.on(TooltipChanged.class, event -> SafeExecutor.asyncExec(this, () -> {
            String text = event.getTooltipText();
            // An empty tooltip text from the browser clears the SWT tooltip by passing null.
            if (text.isEmpty()) {
                setToolTipText(null);
            } else {
                setToolTipText(text);
            }
        }));
        // When the browser gives focus away, getFocusNextComponent chooses forward or backward
        // traversal through TabbingAssistant. The traversal is posted asynchronously, while the
        // callback answers at once with an empty take response.
        widget.set(TakeFocusCallback.class, (TakeFocusCallback) params -> {
            SafeExecutor.asyncExec(this, () -> {
                if (params.getFocusNextComponent()) {
                    tabbingAssistant.passFocusToNext();
                } else {
                    tabbingAssistant.passFocusToPrev();
                }
            });
            return TakeFocus.Response.newBuilder().setTake(ProtobufUtil.empty()).build();
        });
        addWindowListeners();
        addMouseListeners();
        addKeyListener();
        addScreenKeyboardListener();
        addFocusListener(focusListener);
        focusCauseTracker.register();
        addControlListener(resizeListener);
    }

    private void addScreenKeyboardListener() {
        // Native on-screen keyboard listeners are attached to this control's own handle, matching
        // the removal in removeScreenKeyboardListener.
        onScreenKeyboard.addNativeListeners(nativeHandle());
    }

    private void removeScreenKeyboardListener() {
        onScreenKeyboard.removeNativeListeners(nativeHandle());
    }

    private void addKeyListener() {
        // With native input on and a non-zero handle, the native event listener replaces the SWT
        // key listener. It starts with the current focus state and is told at once that the mouse
        // entered. A zero handle falls back to SWT key events with a warning, and with the
        // property off SWT key events are used directly.
        if (getAsBool("jxbrowser.native.input.enabled", true)) {
            Optional<Long> windowId = getNativeHandleForKeyboardListener();

            if (windowId.isPresent()) {
                nativeEventListener.start(windowId.get(), isFocusControl());
                nativeEventListener.mouseEntered();
            } else {
                Logger.warn("Failed to find the native window handle. Falling back to Java keyboard input.");
                addKeyListener(keyListener);
            }
        } else {
            addKeyListener(keyListener);
        }
    }

    private Optional<Long> getNativeHandleForKeyboardListener() {
        long windowId;
        // On Linux the shell's native handle is used, elsewhere this control's own handle. A
        // handle of 0 means none was found and gives an empty Optional.
        if (isLinux()) {
            windowId = nativeAwareShell().nativeHandle();
        } else {
            windowId = nativeHandle();
        }
        if (windowId != 0) {
            return Optional.of(windowId);
        } else {
            return Optional.empty();
        }
    }

    private void removeKeyListener() {
        // Mirrors addKeyListener: a running native listener is stopped, otherwise the SWT key
        // listener is removed.
        if (nativeEventListener.isActive()) {
            nativeEventListener.stop();
        } else {
            removeKeyListener(keyListener);
        }
    }

    private void addWindowListeners() {
        shellListeners().attach(getShell());
        displayWatcher().attach(nativeAwareShell());
    }

    /**
     * Each call wraps the current shell in a new NativeAwareShell.
     */
    private NativeAwareShell nativeAwareShell() {
        return new NativeAwareShell(getShell());
    }

    private void removeWindowListeners() {
        shellListeners().detach();
        displayWatcher().detach();
    }

    private void addMouseListeners() {
        // With Windows native input only the move listener is added. It still feeds drag
        // detection, although plain moves and drag dispatch are skipped in that mode.
        if (!isWindowsNativeInput) {
            addMouseListener(mouseListener);
            addMouseTrackListener(mouseTrackListener);
            addListener(MouseVerticalWheel, mouseVerticalWheelListener);
            addListener(MouseHorizontalWheel, mouseHorizontalWheelListener);
        }
        addMouseMoveListener(mouseMoveListener);
    }

    private void removeMouseListeners() {
        // All five listeners are removed regardless of which ones addMouseListeners actually
        // added.
        removeMouseListener(mouseListener);
        removeMouseMoveListener(mouseMoveListener);
        removeMouseTrackListener(mouseTrackListener);
        removeListener(MouseVerticalWheel, mouseVerticalWheelListener);
        removeListener(MouseHorizontalWheel, mouseHorizontalWheelListener);
    }

    /**
     * Resizes this widget and notifies the browser about the new bounds.
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        notifyBoundsUpdated();
    }

    @Override
    void notifyBoundsUpdated() {
        // Nothing happens after disposal, since SWT rejects toDisplay and getBounds on a disposed
        // widget.
        if (isDisposed()) {
            return;
        }
        // Screen bounds keep the widget's size but take the screen position of its origin. For
        // example, bounds (10, 20, 800, 600) with the origin at (110, 220) on screen give a parent
        // rect of (10, 20, 800, 600) and a screen rect of (110, 220, 800, 600).
        Point location = toDisplay(0, 0);
        Rectangle bounds = getBounds();
        Rect boundsInParent = Geometry.newRect(bounds.x, bounds.y, bounds.width, bounds.height);
        Rect boundsInScreen =
                Geometry.newRect(location.x, location.y, bounds.width, bounds.height);
        // Prevent updating bounds when they are empty.
        if (!boundsInParent.size().isEmpty()) {
            // The native listener and the browser both receive the bounds relative to the parent.
            nativeEventListener.updateBounds(boundsInParent);
            browserWidget().bounds(boundsInParent, boundsInScreen);
        }
    }

    @Override
    public void enableDragAndDrop() {
        dragAndDropSupport.enable();
    }

    @Override
    public void disableDragAndDrop() {
        dragAndDropSupport.disable();
    }

    @Override
    public void setEnabledExternalDrag(boolean enabled) {
        dragAndDropSupport.context().setEnabledExternalDrag(enabled);
    }

    private void dispatchMouseDragged(MouseEvent event) {
        // The caller already knows some button bit is set, but only buttons 1 to 3 map to a
        // MouseButton. A mask holding only SWT.BUTTON4 gives an empty result and the event is
        // dropped.
        Optional<MouseButton> mouseButton = draggedMouseButton(event);

        if (mouseButton.isEmpty()) {
            return;
        }

        // With Windows native input the drag is not dispatched from here, but DragDetect below
        // still fires.
        if (!isWindowsNativeInput) {
            browserWidget().dispatch(
                    MouseDragged.newBuilder(localPoint(event))
                                .locationOnScreen(screenPoint(event))
                                .button(mouseButton.get())
                                .mouseModifiers(mouseModifiers(event))
                                .keyModifiers(keyModifiers(event))
                                .build()
            );
        }

        // While a browser-initiated drag is running, a synthetic SWT DragDetect event carrying
        // this mouse event's button, state, time and position is sent to this widget's DragDetect
        // listeners.
        if (dragAndDropSupport.isBrowserDragHappening()) {
            org.eclipse.swt.widgets.Event dragEvent = new org.eclipse.swt.widgets.Event();
            dragEvent.type = SWT.DragDetect;
            dragEvent.display = getDisplay();
            dragEvent.widget = this;
            dragEvent.button = event.button;
            dragEvent.stateMask = event.stateMask;
            dragEvent.time = event.time;
            dragEvent.x = event.x;
            dragEvent.y = event.y;
            notifyListeners(SWT.DragDetect, dragEvent);
        }
    }

    private Optional<MouseButton> draggedMouseButton(MouseEvent event) {
        // Buttons are checked in the order primary, middle, secondary, and the first match wins.
        // For example, BUTTON1 together with BUTTON3 yields PRIMARY.
        if ((event.stateMask & SWT.BUTTON1) != 0) {
            return Optional.of(MouseButton.PRIMARY);
        }

        if ((event.stateMask & SWT.BUTTON2) != 0) {
            return Optional.of(MouseButton.MIDDLE);
        }

        if ((event.stateMask & SWT.BUTTON3) != 0) {
            return Optional.of(MouseButton.SECONDARY);
        }

        return Optional.empty();
    }

    private KeyModifiers keyModifiers(KeyEvent e) {
        // Only key events can report AltGraph. The mouse and wheel overloads go through the
        // four-argument form, which always passes false for it.
        return keyModifiers(isAltDown(e.stateMask),
                            isAltGraphDown(e),
                            isShiftDown(e.stateMask),
                            isControlDown(e.stateMask),
                            isMetaDown(e.stateMask));
    }

    private KeyModifiers keyModifiers(MouseEvent event) {
        return keyModifiers(isAltDown(event.stateMask),
                            isShiftDown(event.stateMask),
                            isControlDown(event.stateMask),
                            isMetaDown(event.stateMask));
    }

    private KeyModifiers keyModifiers(org.eclipse.swt.widgets.Event event) {
        return keyModifiers(isAltDown(event.stateMask),
                            isShiftDown(event.stateMask),
                            isControlDown(event.stateMask),
                            isMetaDown(event.stateMask));
    }

    private KeyModifiers keyModifiers(boolean alt,
                                      boolean shift,
                                      boolean control,
                                      boolean meta) {
        return keyModifiers(alt, false, shift, control, meta);
    }

    private KeyModifiers keyModifiers(boolean alt,
                                      boolean altGraph,
                                      boolean shift,
                                      boolean control,
                                      boolean meta) {
        return KeyModifiers.newBuilder()
                           .altDown(alt)
                           .altGraphDown(altGraph)
                           .shiftDown(shift)
                           .controlDown(control)
                           .metaDown(meta)
                           .build();
    }

    private KeyLocation keyLocation(KeyEvent e) {
        // KEYPAD, LEFT and RIGHT map one to one. Any other SWT location, including none, becomes
        // STANDARD.
        if (e.keyLocation == SWT.KEYPAD) {
            return KeyLocation.NUMERIC_KEYPAD;
        } else if (e.keyLocation == SWT.LEFT) {
            return KeyLocation.LEFT;
        } else if (e.keyLocation == SWT.RIGHT) {
            return KeyLocation.RIGHT;
        } else {
            return KeyLocation.STANDARD;
        }
    }

    private boolean isMetaDown(int stateMask) {
        return (stateMask & SWT.COMMAND) != 0;
    }

    private boolean isControlDown(int stateMask) {
        return (stateMask & SWT.CTRL) != 0;
    }

    private boolean isShiftDown(int stateMask) {
        return (stateMask & SWT.SHIFT) != 0;
    }

    private boolean isAltDown(int stateMask) {
        return (stateMask & SWT.ALT) != 0;
    }

    private boolean isAltGraphDown(KeyEvent event) {
        // AltGraph is inferred as Alt held on a key located on the right. For example, Alt down
        // with keyLocation SWT.RIGHT gives true, and with SWT.LEFT gives false.
        return isAltDown(event.stateMask) && keyLocation(event) == KeyLocation.RIGHT;
    }

    private static MouseModifiers mouseModifiers(MouseEvent event) {
        // A button counts as down if its state-mask bit is set or it is the button this event
        // reports. A press therefore marks its own button as down even when the mask lacks that
        // bit.
        return MouseModifiers.newBuilder()
                             .primaryButtonDown(hasModifier(event, SWT.BUTTON1) ||
                                                isPressed(event, MouseButton.PRIMARY))
                             .middleButtonDown(hasModifier(event, SWT.BUTTON2) ||
                                               isPressed(event, MouseButton.MIDDLE))
                             .secondaryButtonDown(hasModifier(event, SWT.BUTTON3) ||
                                                  isPressed(event, MouseButton.SECONDARY))
                             .build();
    }

    private static boolean hasModifier(MouseEvent event, int buttonMask) {
        int stateMask = event.stateMask;
        // Every bit of buttonMask must be set, not just one of them.
        return (stateMask & buttonMask) == buttonMask;
    }

    private static boolean isPressed(MouseEvent event, MouseButton button) {
        return mouseButton(event) == button;
    }

    private void dispatchMouseWheelEvent(org.eclipse.swt.widgets.Event event, boolean horizontal) {
        // Wheel events are dropped while the widget is disabled.
        if (!isEnabled()) {
            return;
        }

        ScrollType scrollType = null;
        // The scroll type comes from the event's line or page detail. With neither detail, no
        // scroll type is given to the builder.
        if (event.detail == SWT.SCROLL_LINE) {
            scrollType = ScrollType.UNIT_SCROLL;
        } else if (event.detail == SWT.SCROLL_PAGE) {
            scrollType = ScrollType.BLOCK_SCROLL;
        }

        // Wheel steps become points as event.count times 10 on macOS, or times 33.333333333
        // elsewhere. A count of 3 gives 30 or about 100, and a negative count gives a negative
        // delta. Only the axis named by horizontal receives the delta.
        float pointsPerUnit = isMac() ? 10 : 33.333333333f;
        float delta = event.count * pointsPerUnit;
        float deltaX = horizontal ? delta : 0;
        float deltaY = horizontal ? 0 : delta;

        MouseWheel.Builder builder =
                MouseWheel.newBuilder(localPoint(event))
                          .locationOnScreen(screenPoint(event))
                          .deltaX(deltaX)
                          .deltaY(deltaY)
                          .keyModifiers(keyModifiers(event));

        if (scrollType != null) {
            builder.scrollType(scrollType);
        }

        browserWidget().dispatch(builder.build());
    }

    private static MouseButton mouseButton(MouseEvent event) {
        // Only the three SwtMouseButton values are recognised. Any other button number, including
        // none, yields NO_BUTTON.
        if (event.button == SwtMouseButton.FIRST.value()) {
            return MouseButton.PRIMARY;
        } else if (event.button == SwtMouseButton.SECOND.value()) {
            return MouseButton.MIDDLE;
        } else if (event.button == SwtMouseButton.THIRD.value()) {
            return MouseButton.SECONDARY;
        } else {
            return MouseButton.NO_BUTTON;
        }
    }

    private com.teamdev.jxbrowser.ui.Point localPoint(MouseEvent event) {
        return Geometry.newPoint(event.x, event.y);
    }

    private com.teamdev.jxbrowser.ui.Point localPoint(org.eclipse.swt.widgets.Event event) {
        return Geometry.newPoint(event.x, event.y);
    }

    private com.teamdev.jxbrowser.ui.Point screenPoint(MouseEvent event) {
        // The cast requires event.widget to be a Composite, such as this widget.
        return screenPoint((Composite) event.widget, event.x, event.y);
    }

    private com.teamdev.jxbrowser.ui.Point screenPoint(org.eclipse.swt.widgets.Event event) {
        return screenPoint((Composite) event.widget, event.x, event.y);
    }

    /**
     * The screen position is the widget's display origin plus the local offset. For example, an
     * origin of (100, 50) and a local point of (5, 7) give (105, 57).
     */
    private com.teamdev.jxbrowser.ui.Point screenPoint(Composite widget, int x, int y) {
        org.eclipse.swt.graphics.Point location = locationOnScreenSafe(widget);

        int globalX = location.x + x;
        int globalY = location.y + y;

        return Geometry.newPoint(globalX, globalY);
    }

    private static org.eclipse.swt.graphics.Point locationOnScreenSafe(Composite composite) {
        // An invisible composite is treated as sitting at (0, 0) instead of being asked for its
        // display location.
        return composite.isVisible() ?
               composite.toDisplay(0, 0) :
               new org.eclipse.swt.graphics.Point(0, 0);
    }

    private void requestFocusIfNecessary() {
        // setFocus is called only when this control does not already own focus, so repeated clicks
        // do not re-request it.
        if (!isFocusControl()) {
            setFocus();
        }
    }

    private void handleCompositionChanged(org.eclipse.swt.widgets.Event event) {
        // A positive commit count means the OS committed text, so it is committed to the browser
        // and the composing flag is cleared. Otherwise the caret moves to the bottom-left of the
        // browser's caret rectangle, so a rect of (40, 100, 2, 18) gives (40, 118). The whole text
        // is then set as the composition with one span from 0 to its length.
        if (ime.getCommitCount() > 0) {
            browserWidget().ime().commitText(event.text);
            isComposingImeText = false;
        } else {
            Rect caretRect = browserWidget().ime().getCaretPosition();
            getCaret().setLocation(caretRect.x(), caretRect.y() + caretRect.height());
            List<ImeTextSpan> imeTextSpans = new ArrayList<>();
            imeTextSpans.add(Ime.createTextSpan(0, event.text.length(), true));
            browserWidget().ime().setComposition(event.text, imeTextSpans);
            isComposingImeText = true;
        }
        event.doit = false;
    }

    /**
     * Listener of mouse tracking events.
     */
    final class MouseTrackListener extends MouseTrackAdapter {

        /**
         * Enter and exit events are ignored while the widget is disabled.
         */
        public void mouseEnter(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseEntered.newBuilder(localPoint(event))
                                .button(mouseButton(event))
                                .locationOnScreen(screenPoint(event))
                                .mouseModifiers(mouseModifiers(event))
                                .keyModifiers(keyModifiers(event))
                                .build()
            );
        }

        public void mouseExit(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseExited.newBuilder(localPoint(event))
                               .button(mouseButton(event))
                               .locationOnScreen(screenPoint(event))
                               .mouseModifiers(mouseModifiers(event))
                               .keyModifiers(keyModifiers(event))
                               .build()
            );
        }
    }

    /**
     * The mouse listener.
     */
    final class MouseListener extends MouseAdapter {

        public void mouseDown(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            // While text is being composed, a press only ends the native composition and is
            // swallowed, so the page gets no click in the middle of a composition.
            if (isComposingImeText) {
                endImeComposition();
                return;
            }
            // A click on an unfocused widget first takes SWT focus, which FocusListener then
            // passes on to the browser.
            requestFocusIfNecessary();
            browserWidget().dispatch(
                    MousePressed.newBuilder(localPoint(event))
                                .button(mouseButton(event))
                                .locationOnScreen(screenPoint(event))
                                .clickCount(event.count)
                                .mouseModifiers(mouseModifiers(event))
                                .keyModifiers(keyModifiers(event))
                                .build()
            );
        }

        public void mouseUp(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseReleased.newBuilder(localPoint(event))
                                 .button(mouseButton(event))
                                 .locationOnScreen(screenPoint(event))
                                 .mouseModifiers(mouseModifiers(event))
                                 .keyModifiers(keyModifiers(event))
                                 .clickCount(event.count)
                                 .build()
            );
        }
    }

    /**
     * MouseMotionListener receives mouse movement events. SWT reports both moving and
     * dragging through this listener, so the pressed buttons decide which event is dispatched.
     */
    final class MouseMotionListener implements MouseMoveListener {

        public void mouseMove(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            // Without pressed buttons this is a move, otherwise it is a drag.
            if ((e.stateMask & SWT.BUTTON_MASK) == 0) {
                // Plain moves are skipped under Windows native input. Drags still go to
                // dispatchMouseDragged, which handles that mode itself.
                if (!isWindowsNativeInput) {
                    dispatchMouseMoved(e);
                }
            } else {
                dispatchMouseDragged(e);
            }
        }
    }

    final class MouseVerticalWheelListener implements Listener {

        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event event) {
            dispatchMouseWheelEvent(event, false);
        }
    }

    final class MouseHorizontalWheelListener implements Listener {

        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event event) {
            dispatchMouseWheelEvent(event, true);
        }
    }

    /**
     * The key listener wraps key events on JxBrowser's events
     * and passes them to JxBrowser.
     */
    final class KeyListener extends KeyAdapter {

        /**
         * The typed event reuses the key code, modifiers and location of the pressed event and
         * adds the character.
         */
        private void notifyKeyTyped(KeyPressed keyPressed, char keyChar) {
            browserWidget().dispatch(
                    KeyTyped.newBuilder(keyPressed.keyCode())
                            .keyModifiers(keyPressed.keyModifiers())
                            .keyLocation(keyPressed.keyLocation())
                            .keyChar(keyChar)
                            .build()
            );
        }

        /**
         * Every press is followed by a KeyTyped, whatever the character. On macOS, a combination
         * that KeyEvents.isMacAccessKey accepts replaces the character with the alphabetic
         * character of the key code.
         */
        public void keyPressed(KeyEvent e) {
            // Tab is vetoed before translation so that SWT does not traverse on this key.
            suppressTraversalKey(e);
            KeyCode keyCode = keyCodes.toKeyCode(e.keyCode, e.keyLocation);
            char character = e.character;
            KeyModifiers modifiers = keyModifiers(e);
            if (Environment.isMac()) {
                if (KeyEvents.isMacAccessKey(keyCode, modifiers)) {
                    character = KeyCodes.toAlphabeticChar(keyCode);
                }
            }

            KeyPressed keyPressed =
                    KeyPressed.newBuilder(keyCode)
                              .keyModifiers(modifiers)
                              .keyLocation(keyLocation(e))
                              .build();
            browserWidget().dispatch(keyPressed);

            notifyKeyTyped(keyPressed, character);
        }

        /**
         * We should disable automatic traverse since we work with traverse keys on our own.
         * In particular, we send a request to take focus on browser for previous or next component.
         */
        private void suppressTraversalKey(KeyEvent event) {
            if (event.keyCode == SWT.TAB) {
                event.doit = false;
            }
        }

        public void keyReleased(KeyEvent e) {
            // A release produces only KeyReleased and no typed event.
            KeyCode keyCode = keyCodes.toKeyCode(e.keyCode, e.keyLocation);
            browserWidget().dispatch(
                    KeyReleased.newBuilder(keyCode)
                                       .keyModifiers(keyModifiers(e))
                                       .keyLocation(keyLocation(e))
                                       .build()
            );
        }
    }

    private class ResizeListener extends ControlAdapter {
        /**
         * Re-applying the current bounds through setBounds reuses its notification path, so every
         * resize reaches the browser.
         */
        @Override public void controlResized(ControlEvent e) {
            setBounds(getBounds());
        }
    }

    private class FocusListener extends org.eclipse.swt.events.FocusAdapter {
        private final FocusCauseTracker focusCauseTracker;

        FocusListener(FocusCauseTracker focusCauseTracker) {
            this.focusCauseTracker = focusCauseTracker;
        }

        @Override
        public void focusGained(FocusEvent e) {
            // The browser gets the cause recorded by FocusCauseTracker, and the native listener is
            // updated as well, keeping both in line with SWT focus.
            browserWidget().focus(focusCauseTracker.getFocusCause());
            nativeEventListener.focusGained();
        }

        @Override public void focusLost(FocusEvent e) {
            // On focus loss both the browser and the native listener are told, mirroring
            // focusGained.
            browserWidget().unfocus();
            nativeEventListener.focusLost();
        }
    }

    /**
     * Sits between the native event listener and the browser. It holds back Enter while a
     * suggestions popup is open, drops repeated Windows character messages, and posts everything
     * else to the browser through asyncExec.
     */
    private class EventsInterceptorImpl implements EventInterceptor {

        private static final int WM_CHAR = 0x0102;
        private static final int WM_SYSCHAR = 0x0106;

        /**
         * Type and wParam of the last Windows message passed on, used to spot duplicates. Both
         * start at 0.
         */
        private int lastForwardedWinType;
        private long lastForwardedWinWParam;

        public void intercept(NativeKeyEvent keyEvent) {
            // Enter is detected per platform from the native key data: wParam on Windows and the
            // key code on macOS and Linux. On any other platform isEnter stays false.
            int winEnterKeyCode = 0x0D;
            int unixEnterKeyCode = 0x24;
            boolean isEnter = false;
            if (isWindows()) {
                isEnter = (keyEvent.getWinKey().getWParam() == winEnterKeyCode);
            } else if (isMac()) {
                isEnter = (keyEvent.getMacKey().getKeyCode() == unixEnterKeyCode);
            } else if (isLinux()) {
                isEnter = (keyEvent.getLinuxKey().getKeyCode() == unixEnterKeyCode);
            }

            if (isEnter) {
                // Here we are looking for suggestions to decide whether or not
                // to forward 'Enter' key to renderer.
                // If no suggestions are found then it can be forwarded.
                // It is consumed otherwise.
                BrowserId id = browserWidget().browser().id();
                Optional<SuggestionsPopup> popup = SuggestionsPopup.fromBrowser(id);
                if (popup.isPresent()) {
                    return;
                }
            }

            if (isWindows()) {
                // Avoid forwarding the same WM_CHAR or WM_SYSCHAR message twice in a row.
                int type = keyEvent.getWinKey().getType();
                long messageParam = keyEvent.getWinKey().getWParam();
                // The last-forwarded pair is updated for every Windows message, not only for
                // character messages. Two WM_CHAR messages with the same wParam back to back drop
                // the second, but any other message between them lets the next one through.
                boolean isCharMessage = (type == WM_CHAR) || (type == WM_SYSCHAR);
                if (isCharMessage && (type == lastForwardedWinType) &&
                    (messageParam == lastForwardedWinWParam)) {
                    return;
                }
                lastForwardedWinType = type;
                lastForwardedWinWParam = messageParam;
            }
            // Dispatch is posted to the widget's display instead of running inside the interceptor
            // call.
            asyncExec(OffScreenRenderWidget.this,
                      () -> browserWidget().dispatch(keyEvent));
        }

        @Override public void intercept(NativeWindowsTouchEvent touchEvent) {
            // Touch events are forwarded without any filtering.
            asyncExec(OffScreenRenderWidget.this,
                      () -> browserWidget().dispatch(touchEvent));
        }

        @Override
        public void intercept(NativeMouseEvent mouseEvent, MouseEventType eventType) {
            // Native mouse events are dropped while a browser-initiated drag is running; this is
            // checked when the event is intercepted. Otherwise a press behaves like the SWT
            // mouseDown path: it ends an active composition and is swallowed, or it takes focus
            // before being dispatched.
            if (!dragAndDropSupport.isBrowserDragHappening()) {
                asyncExec(OffScreenRenderWidget.this, () -> {
                    if (eventType == MouseEventType.PRESS) {
                        if (isComposingImeText) {
                            endImeComposition();
                            return;
                        }
                        requestFocusIfNecessary();
                    }
                    browserWidget().dispatch(mouseEvent);
                });
            }
        }
    }
}
