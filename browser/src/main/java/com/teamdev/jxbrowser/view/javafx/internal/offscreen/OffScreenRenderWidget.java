package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.internal.DropDownCreated;
import com.teamdev.jxbrowser.browser.event.internal.DropDownDeleted;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.AccessibilityRequestFocusCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.AccessibilityRequestFocus;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.AncestorsVisibilityTracker;
import com.teamdev.jxbrowser.view.javafx.internal.DisplayWatcher;
import com.teamdev.jxbrowser.view.javafx.internal.HiDpi;
import com.teamdev.jxbrowser.view.javafx.internal.NodeVisibility;
import com.teamdev.jxbrowser.view.javafx.internal.ParentTabTracker;
import com.teamdev.jxbrowser.view.javafx.internal.RenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.dnd.DragAndDropBridge;
import com.teamdev.jxbrowser.view.javafx.internal.window.FxPanel;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;

public abstract class OffScreenRenderWidget<N extends Node> implements RenderWidget<N> {

    /**
     * The Java wrapper of the native BrowserWidget abstraction.
     */
    protected final BrowserWidget widget;

    /**
     * The JavaFX view which renders the off-screen rendering widget's output.
     */
    private final BrowserView browserView;

    /**
     * The factory of the {@link ContentNode} instances, which represent visual content of
     * this widget.
     */
    private final Supplier<ContentNode<N>> nodeFactory;

    /**
     * The object responsible for input method editor handling.
     */
    private final InputMethods inputMethods;

    /**
     * The drag-n-drop bridge.
     */
    private final DragAndDropBridge dnd;

    /**
     * The tracker of the JavaFX scene where this widget's view is attached.
     */
    private final SceneTracker sceneTracker;

    /**
     * The watcher of the {@link Display} where this widget's window is located.
     */
    private final DisplayWatcher displayWatcher;

    /**
     * The tracker of the selected status of the tabs where this widget's view is attached.
     */
    private final ParentTabTracker tabTracker;

    /**
     * The tracker for the visibility of the view
     */
    private final AncestorsVisibilityTracker ancestorsVisibilityTracker;

    /**
     * The focus listener of this widget's view.
     */
    private final FocusListener focusListener;

    /**
     * The keyboard listener of this widget's view.
     */
    private final KeyListener keyListener;

    /**
     * The mouse listener of this widget's view.
     */
    private final MouseListener mouseListener;

    /**
     * The scroll gesture listener of this widget's view.
     */
    private final ScrollListener scrollListener;

    /**
     * The handler of the content node's size changes.
     */
    private final SizeChangedListener sizeChangedListener;

    /**
     * The cursor type change listener.
     */
    private final CursorListener cursorListener;

    private final TooltipListener tooltipListener;

    private final TakeFocusCallback takeFocusCallback;

    /**
     * The subscription to the {@link BrowserClosed} event, which closes this widget.
     */
    private final Subscription browserClosed;

    /**
     * These are non-null only on macOS, after the first show.
     */
    private Subscription dropDownCreated;
    private Subscription dropDownDeleted;

    /**
     * The node holding the widget's visual representation.
     */
    private ContentNode<N> node;

    /**
     * Shows whether the drag-n-drop should be enabled for this widget.
     */
    private boolean isDndEnabled;

    /**
     * Shows whether the widget is shown or not.
     */
    private boolean isWidgetShown;

    /**
     * Creates a new instance of this class for the provided widget and
     * {@link BrowserView}.
     */
    OffScreenRenderWidget(BrowserWidget widget,
                          BrowserView browserView,
                          Supplier<ContentNode<N>> nodeFactory) {
        this.widget = widget;
        this.browserView = browserView;
        this.nodeFactory = nodeFactory;
        // The window and scale factor are passed as method references, so they are read at each
        // use rather than at construction.
        inputMethods = new InputMethods(widget, this::window, this::scaleFactor);
        isDndEnabled = true;
        dnd = DragAndDropBridge.newBuilder(widget)
                               .pointScale(this::scalePoint)
                               .build();
        tabTracker = ParentTabTracker.newBuilder()
                                     .forNode(browserView)
                                     .whenTabSelected(this::show)
                                     .whenTabDeselected(this::hide)
                                     .build();
        sceneTracker = SceneTracker.newBuilder()
                                   .forNode(browserView)
                                   .onSceneSwitched(tabTracker::reattach)
                                   .onWindowAppeared(this::show)
                                   .onWindowDisappeared(this::hide)
                                   .onWindowMoved(this::updateBounds)
                                   .onWindowMinimized(widget::minimize)
                                   .onWindowMaximized(widget::restore)
                                   .build();
        displayWatcher = DisplayWatcher.newBuilder()
                                       .currentDisplay(Display.primaryDisplay())
                                       .onDisplayChanged(this::updateDisplay)
                                       .build();
        ancestorsVisibilityTracker =
                AncestorsVisibilityTracker.newBuilder()
                                          .browserView(browserView)
                                          .onShow(this::show)
                                          .onHide(this::hide)
                                          .build();
        mouseListener = MouseListener.newBuilder(widget)
                                     .dnd(dnd)
                                     .inputMethods(inputMethods)
                                     .pointScale(this::scalePoint)
                                     .jfxPanelAdjustment(panel -> FxPanel.localPoint(sceneTracker.window(),
                                                                                     panel))
                                     .build();
        scrollListener = ScrollListener.newBuilder(widget)
                                       .pointScale(this::scalePoint)
                                       .jfxPanelAdjustment(panel -> FxPanel.localPoint(sceneTracker.window(),
                                                                                       panel))
                                       .build();
        keyListener = new KeyListener(inputMethods, widget);
        focusListener = new FocusListener(widget, inputMethods);
        cursorListener = new CursorListener(widget);
        tooltipListener = new TooltipListener(widget);
        takeFocusCallback = new TakeFocusCallback(widget);
        sizeChangedListener = new SizeChangedListener(this::updateBounds);
        browserClosed =
                widget.browser()
                      .on(BrowserClosed.class, 
                          event -> {
                              close();
                          });
        // The trackers are attached last, because their callbacks reach fields that must already
        // be set.
        ancestorsVisibilityTracker.attach();
        sceneTracker.attach();
    }

    DisplayWatcher displayWatcher() {
        return displayWatcher;
    }

    /**
     * Shows this widget and creates a new {@link ContentNode} instance to render
     * its content in.
     *
     * <p>This method should be called every time when this widget should appear in
     * a {@link BrowserView} (e.g. when tab with this widget's node is selected).
     */
    protected void show() {
        // The trackers for tabs, the scene window and ancestor visibility can all call this, often
        // more than once. Showing goes ahead only when the widget is hidden, the view has a native
        // window and the view is visible on its scene, so repeated calls do nothing.
        if (!(!isWidgetShown && window() != null && NodeVisibility.isVisibleOnScene(browserView))) {
            return;
        }
        // Every show creates a fresh content node; hide drops it, so the node is never reused.
        node = nodeFactory.get();
        Node toolkitNode = node.toolkitNode();
        configureNewNode(toolkitNode);
        browserView.getChildren().add(toolkitNode);
        if (isDndEnabled) {
            dnd.attach(toolkitNode);
        }
        sceneTracker.startTrackingLocation();
        sceneTracker.startTrackingMinimizing();
        NativeAwareWindow window = window();
        displayWatcher.attach(window);
        inputMethods.attach(toolkitNode);
        sizeChangedListener.attach(node);
        keyListener.attach(toolkitNode);
        focusListener.attach(toolkitNode);
        mouseListener.attach(toolkitNode);
        scrollListener.attach(toolkitNode);
        cursorListener.attach(toolkitNode);
        tooltipListener.attach(toolkitNode);
        takeFocusCallback.attach(toolkitNode);
        // The host window is assigned before the widget is shown.
        window.findNativeId()
              .ifPresent(widget::assignHostWindow);
        widget.show();
        // The focus listener was attached only just now, so a node that already has focus would
        // never notify it; the focus is forwarded to the widget directly.
        if (toolkitNode.isFocused()) {
            widget.focus();
        }
        // The native side receives the node's geometry right after showing, without waiting for a
        // size or move event.
        updateBounds();
        if (Environment.isMac()) {
            // On macOS, losing focus is ignored while a drop-down exists, so opening a drop-down
            // does not unfocus the widget.
            dropDownCreated = widget.on(DropDownCreated.class,
                    event -> focusListener.skipUnfocus(true));
            dropDownDeleted = widget.on(DropDownDeleted.class,
                    event -> focusListener.skipUnfocus(false));
        }
        if (Environment.isMac()) {
            // The response always reports focus as acquired, even though the node's focus request
            // is deferred to a later pulse and may not have happened yet.
            widget.set(AccessibilityRequestFocusCallback.class,
                    (AccessibilityRequestFocusCallback) params -> {
                        // Focuses the node on an accessibility focus request.
                        if (!toolkitNode.isFocused()) {
                            Platform.runLater(toolkitNode::requestFocus);
                        }
                        return AccessibilityRequestFocus.Response.newBuilder()
                                                                 .setFocusAcquired(true)
                                                                 .build();
                    });
        }
        isWidgetShown = true;
    }

    /**
     * Hides this widget and clears its content {@link ContentNode}.
     *
     * <p>This method should be called every time when this widget should disappear
     * from a {@link BrowserView} (e.g. when tab with this widget's node is unselected).
     */
    protected void hide() {
        // Like show, this runs only once per show and is idempotent.
        if (!isWidgetShown) {
            return;
        }
        if (node != null) {
            browserView.getChildren()
                       .remove(node.toolkitNode());
            node = null;
        }
        dnd.detach();
        inputMethods.detach();
        takeFocusCallback.detach();
        keyListener.detach();
        focusListener.detach();
        mouseListener.detach();
        scrollListener.detach();
        // Close also ends in hide, and by then the native widget may already be closed.
        if (!widget.isClosed()) {
            widget.hide();
        }
        sceneTracker.stopTrackingMinimizing();
        sceneTracker.stopTrackingLocation();
        // Subclasses that track size while hidden keep this listener until close, which detaches
        // it unconditionally.
        if (!trackSizeWhenHidden()) {
            sizeChangedListener.detach();
        }
        cursorListener.detach();
        tooltipListener.detach();
        // These subscriptions were created only on macOS, and only by show, which always runs
        // before this point.
        if (Environment.isMac()) {
            dropDownCreated.unsubscribe();
            dropDownDeleted.unsubscribe();
        }
        isWidgetShown = false;
    }

    protected boolean isWidgetShown() {
        return isWidgetShown;
    }

    /**
     * Enables drag-n-drop for this widget.
     */
    public void enableDragAndDrop() {
        isDndEnabled = true;
        // With no node, nothing is attached now; the next show attaches drag-n-drop because the
        // flag is set.
        if (node != null) {
            dnd.attach(node.toolkitNode());
        }
    }

    /**
     * Disables drag-n-drop for this widget.
     */
    public void disableDragAndDrop() {
        isDndEnabled = false;
        dnd.detach();
    }

    /**
     * Enables or disables the drags that come into this widget from outside.
     */
    public void setEnabledExternalDrag(boolean enabled) {
        dnd.setEnabledExternalDrag(enabled);
    }

    /**
     * Indicates whether the widget tracks changes of the {@link #sizeChangedListener size} when
     * it is invisible.
     */
    protected abstract boolean trackSizeWhenHidden();

    /**
     * Closes this widget, releasing all of its resources.
     */
    protected void close() {
        // Unsubscribing right away keeps a second close from being scheduled. The rest runs on the
        // JavaFX application thread, where the view's children are changed.
        browserClosed.unsubscribe();
        Platform.runLater(() -> {
            // The trackers are detached before hide, so none of their callbacks can show the
            // widget again.
            tabTracker.detach();
            sceneTracker.detach();
            ancestorsVisibilityTracker.detach();
            sizeChangedListener.detach();
            hide();
        });
    }

    /**
     * Configures the provided {@code node} so that it can be used to render this widget.
     */
    private void configureNewNode(Node node) {
        node.setFocusTraversable(true);
        requestFocusOnMousePressed(node);
        setUpMouseEventConsumer(node);
    }

    private void requestFocusOnMousePressed(Node node) {
        // The focus request is deferred, so it runs after the current press event has been
        // handled.
        node.setOnMousePressed(e -> Platform.runLater(node::requestFocus));
    }

    private void setUpMouseEventConsumer(Node node) {
        // Every mouse event is consumed, so mouse input on the content does not bubble to the
        // view's ancestors.
        node.addEventHandler(MouseEvent.ANY, e -> e.consume());
    }

    private void updateDisplay(Display display) {
        widget.displayId(display.id());
        updateBounds();
    }

    /**
     * Obtains the native window for this widget.
     */
    protected NativeAwareWindow window() {
        return sceneTracker.window();
    }

    private double scaleFactor() {
        return displayWatcher.display()
                             .scaleFactor();
    }

    /**
     * Updates the bounds of the native BrowserWidget's window corresponding to the current
     * position of this widget's node.
     */
    protected void updateBounds() {
        if (node == null) {
            return;
        }

        // Fractional sizes are truncated, for example 300.7 becomes 300.
        int width = (int) node.getWidth();
        int height = (int) node.getHeight();
        N toolkitNode = node.toolkitNode();
        Scene scene = toolkitNode.getScene();
        // A zero-sized node, or one without a scene, is skipped and the widget keeps its last
        // bounds.
        if (width > 0 && height > 0 && scene != null) {

            // get the bounds of the underlying view
            Point2D widgetLocation = toolkitNode.localToScreen(0, 0);
            double screenX = widgetLocation.getX();
            double screenY = widgetLocation.getY();
            double sceneX = scene.getX();
            double sceneY = scene.getY();
            Window window = scene.getWindow();
            double windowX = window.getX();
            double windowY = window.getY();
            // The result is the offset inside the scene's area: screen position minus the window
            // origin minus the scene's offset in the window. For example, 510 - 500 - 8 = 2.
            Point inWindow = Point.of((int) Math.round(screenX - windowX - sceneX),
                    (int) Math.round(screenY - windowY - sceneY));
            // This corrects the point when the view is hosted inside an FxPanel.
            inWindow = FxPanel.inWindowPoint(window, node.getHeight(), inWindow);
            Rect boundsInWindow = Geometry.newRect(inWindow.x(), inWindow.y(), width, height);
            Rect boundsInScreen = Geometry.newRect(screenX, screenY, width, height);
            // When the platform is not DPI aware for this scale factor, both rectangles are
            // converted with the display's scale factor before they are sent.
            if (!HiDpi.isPlatformDpiAware(scaleFactor())) {
                boundsInWindow = Geometry.scaleDown(boundsInWindow, scaleFactor());
                boundsInScreen = Geometry.scaleDown(boundsInScreen, scaleFactor());
            }
            widget.bounds(boundsInWindow, boundsInScreen);
        }
    }

    private Point scalePoint(Point point) {
        Display display = displayWatcher.display();
        // Drag-n-drop, mouse and scroll points get the same conversion as the bounds, so their
        // coordinates match.
        if (!HiDpi.isPlatformDpiAware(display.scaleFactor())) {
            point = Geometry.scaleDown(point, display.scaleFactor());
        }
        return point;
    }

    @Override
    public Optional<N> node() {
        if (node != null) {
            return Optional.of(node.toolkitNode());
        }
        return Optional.empty();
    }
}
