/*
 * Binds a native windowed browser widget to a Swing component. When the component becomes showing,
 * the widget is attached to its window's native handle and given the component's bounds; when it
 * stops showing, the widget is detached. Component, hierarchy and window listeners keep the
 * in-window and on-screen bounds current, and a DisplayWatcher supplies the display whose scale
 * factor is used. Focus is synchronized both ways: Swing focus here focuses the native widget,
 * focus elsewhere unfocuses it, and native tab-out events move Swing focus on. Listeners are added
 * in addNotify and removed in removeNotify, while close, triggered by the browser closing, removes
 * everything for good.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.WindowedWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.WindowedDoneTabbing;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Rect;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import sun.awt.AWTAccessor;

/**
 * A Swing component that binds the native windowed browser widget to the component hierarchy.
 *
 * <p>The native widget is attached to the window that contains this component, and its
 * bounds follow the location and size of this component. Focus changes between Swing
 * components and the native widget are synchronized in both directions.
 */
@SuppressWarnings({
        "ClassOnlyUsedInOnePackage",
        "RedundantSuppression"
})
public final class HeavyweightWidget extends JComponent {

    // Shared by all instances. setShowing adds each widget without duplicates and removes it
    // again, close removes it, and on Windows the FocusGained handler unfocuses every other entry.
    private static final List<HeavyweightWidget> heavyweightWidgets =
            Collections.synchronizedList(new ArrayList<>());

    private final BrowserImpl browser;
    private final WindowedWidget widget;
    private final ResizeListener resizeListener;
    private final AWTHelperLibrary awtHelperLibrary;
    private final HierarchyListener hierarchyListener;
    private final HierarchyBoundsListener hierarchyBoundsListener;
    private final ComponentListener windowMovedListener;
    private final ComponentFocusListener componentFocusListener;
    private final AWTEventListener globalFocusListener;
    private final AWTEventListener globalFocusListenerWin;
    private final DisplayWatcher displayWatcher;
    private final Subscription browserClosing;

    // Once set, addNotify and removeNotify skip listener registration and showing updates.
    private boolean closed;
    // Starts as the primary display and is replaced by onDisplayChanged. Its scale factor drives
    // bounds scaling when the platform isn't DPI aware.
    private Display display;

    // Both subscriptions are created only in addComponentListeners, so they stay null until the
    // first addNotify.
    private Subscription focusGained;
    private Subscription windowedDoneTabbing;

    HeavyweightWidget(BrowserImpl browser) {
        Preconditions.checkNotNull(browser);
        this.browser = browser;

        final EngineImpl engine = this.browser.engine();
        final EngineOptions engineOptions = engine.options();

        final Path chromiumDir = engineOptions.chromiumDir();
        awtHelperLibrary = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        final ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);

        widget = new WindowedWidget(browser);
        resizeListener = new ResizeListener();
        hierarchyListener = new HierarchyListenerImpl();
        hierarchyBoundsListener = new HierarchyBoundsListenerImpl();
        windowMovedListener = new WindowMovedListener();
        componentFocusListener = new ComponentFocusListener();
        globalFocusListener = new GlobalFocusListener();
        globalFocusListenerWin = new GlobalFocusListenerWin();
        // The primary display is used until the DisplayWatcher calls onDisplayChanged for the
        // window's display.
        display = Display.primaryDisplay(toolkitLibrary);
        displayWatcher = new DisplayWatcher(toolkitLibrary, awtHelperLibrary,
                                            this::onDisplayChanged);

        // Track the focus gained by any other component in the application to take
        // the focus away from the native widget.
        Toolkit.getDefaultToolkit()
               .addAWTEventListener(globalFocusListener,
                                    AWTEvent.FOCUS_EVENT_MASK
               );
        // On Windows, also take the focus away when the containing window loses focus.
        if (Environment.isWindows()) {
            Toolkit.getDefaultToolkit()
                   .addAWTEventListener(globalFocusListenerWin,
                                        AWTEvent.WINDOW_FOCUS_EVENT_MASK
                   );
        }

        // The component must be focusable so Swing traversal can land on it;
        // ComponentFocusListener then hands that focus to the native widget.
        setFocusable(true);

        // Final cleanup is driven by the browser closing, not by removal from the hierarchy, which
        // only detaches. The subscription itself is dropped inside close.
        browserClosing = browser.on(
                BrowserClosing.class,
                event -> SwingUtil.execute(this::close)
        );
    }

    // Undoes everything the constructor and addNotify set up: component and window listeners, both
    // global AWT listeners, the native widget, the entry in the shared list and the
    // browser-closing subscription.
    private void close() {
        removeComponentListeners();
        Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListener);
        if (Environment.isWindows()) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListenerWin);
        }
        widget.close();
        heavyweightWidgets.remove(this);
        browserClosing.unsubscribe();
        // Set last, after all cleanup, so the isClosed guards in addNotify and removeNotify apply
        // from then on.
        closed = true;
    }

    private boolean isClosed() {
        return closed;
    }

    private void focus() {
        widget.focus();
    }

    private void unfocus() {
        widget.unfocus();
    }

    // Visibility is mirrored to the native widget: true attaches it and false detaches it.
    // HierarchyListenerImpl also calls this with the changed component's showing state.
    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        setShowing(aFlag);
    }

    // The contains check keeps each widget in the shared list at most once. For example, a second
    // setVisible(true) attaches again but adds no second entry.
    private void setShowing(boolean showing) {
        if (showing) {
            attachWidget();
            if (!heavyweightWidgets.contains(this)) {
                heavyweightWidgets.add(this);
            }
        } else {
            detachWidget();
            heavyweightWidgets.remove(this);
        }
    }

    // Runs from addNotify, when the parent chain exists, so addWindowListeners can find the
    // containing window.
    private void addComponentListeners() {
        addHierarchyListener(hierarchyListener);
        addHierarchyBoundsListener(hierarchyBoundsListener);
        addComponentListener(resizeListener);
        addFocusListener(componentFocusListener);
        addWindowListeners();

        // On platforms other than Windows, this handler does nothing.
        focusGained = browser.on(FocusGained.class, event -> {
            if (Environment.isWindows()) {
                // Iterates a snapshot so list changes during the loop don't affect it. For
                // example, with widgets A and B showing and B gaining focus, A.unfocus() is called
                // and B is skipped.
                for (HeavyweightWidget widget : new ArrayList<>(heavyweightWidgets)) {
                    // Take the focus away from all the other widgets when
                    // one of them gets the focus.
                    if (!widget.equals(HeavyweightWidget.this)) {
                        widget.unfocus();
                    }
                }
                // Clear the Swing focus owner and remember this component as the most recent
                // focus owner of its window. This is done later on the event dispatch thread.
                SwingUtilities.invokeLater(() -> {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                        .clearGlobalFocusOwner();
                    setMostRecentFocusOwner(HeavyweightWidget.this);
                    // Closes any open Swing menu, since focus has moved into the native widget.
                    MenuSelectionManager.defaultManager()
                                        .clearSelectedPath();
                });
            }
        });

        // When the windowedDoneTabbing event is received, the user requested the traversal
        // out of the browser by pressing the Tab or Shift+Tab key, so the focus moves
        // to the next or previous Swing component. On Linux the containing window
        // is brought to the front first.
        windowedDoneTabbing = widget.on(
                WindowedDoneTabbing.class,
                event -> SwingUtilities.invokeLater(() -> {
                    if (Environment.isLinux()) {
                        final Window window = SwingUtilities.getWindowAncestor(HeavyweightWidget.this);
                        if (window != null) {
                            // Set before toFront, so that a focus-gained event from raising the
                            // window doesn't call focus() and pull focus back into the native
                            // widget while traversal moves it away.
                            componentFocusListener.ignoreNextFocusEvent();
                            window.toFront();
                        }
                    }
                    // Only DONE_TABBING_PREV moves backward; every other reason moves focus
                    // forward.
                    if (event.getReason() == WindowedDoneTabbing.Reason.DONE_TABBING_PREV) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                            .focusPreviousComponent(HeavyweightWidget.this);
                    } else {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                            .focusNextComponent(HeavyweightWidget.this);
                    }
                })
        );
    }

    // The null checks cover close running before addNotify ever subscribed. Window listeners are
    // removed from the window getWindowAncestor finds now, so it must be the same window they were
    // added to.
    private void removeComponentListeners() {
        if (focusGained != null) {
            focusGained.unsubscribe();
        }
        if (windowedDoneTabbing != null) {
            windowedDoneTabbing.unsubscribe();
        }

        removeComponentListener(resizeListener);
        removeHierarchyListener(hierarchyListener);
        removeHierarchyBoundsListener(hierarchyBoundsListener);
        removeFocusListener(componentFocusListener);
        removeWindowListeners();
    }

    // Runs when the component gets its native peer. It registers listeners, then syncs the native
    // widget with the current showing state, attaching it at once if the component is already
    // showing.
    @Override
    public void addNotify() {
        super.addNotify();
        if (!isClosed()) {
            addComponentListeners();
            setShowing(isShowing());
        }
    }

    // Detaches the native widget and drops listeners before super.removeNotify, while the parent
    // chain to the window is still in place.
    @Override
    public void removeNotify() {
        if (!isClosed()) {
            setShowing(false);
            removeComponentListeners();
        }
        super.removeNotify();
    }

    // Window moves and display changes are tracked on the containing window. Without a window
    // nothing is registered here, and the next addNotify tries again.
    private void addWindowListeners() {
        final Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.addComponentListener(windowMovedListener);
            displayWatcher.attach(window);
        }
    }

    private void removeWindowListeners() {
        final Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.removeComponentListener(windowMovedListener);
            displayWatcher.detach(window);
        }
    }

    // Walks the parents up to the first Window; if there is none, nothing is recorded. Otherwise
    // the component is stored as that window's most recent focus owner through the sun.awt
    // AWTAccessor.
    private static void setMostRecentFocusOwner(Component focusOwner) {
        Component component = focusOwner;
        while (!(component == null || component instanceof Window)) {
            component = component.getParent();
        }
        if (component == null) {
            return;
        }
        Window window = (Window) component;

        AWTAccessor.KeyboardFocusManagerAccessor keyboardFocusManagerAccessor =
                AWTAccessor.getKeyboardFocusManagerAccessor();
        keyboardFocusManagerAccessor.setMostRecentFocusOwner(window, focusOwner);
    }

    // The native widget is attached to the window's handle, so it gets bounds relative to that
    // window. Only negative sizes are skipped, so a zero size is still sent. When the platform
    // isn't DPI aware, the rectangle is scaled down by the current display's scale factor.
    private void updateBounds() {
        final Rectangle rect = getBounds();
        if (rect.width < 0 || rect.height < 0) {
            return;
        }

        // Replaces the parent-relative position from getBounds with the position inside the
        // window.
        rect.setLocation(SwingUtil.getLocationInWindow(this));

        Rect bounds = GeometryUtil.makeRect(rect.x, rect.y, rect.width, rect.height);

        if (!Platform.getInstance().isDpiAware()) {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }

        widget.bounds(bounds);
    }

    // Works like updateBounds but uses the screen location and reports through boundsOnScreen; the
    // size still comes from getBounds.
    private void updateBoundsInScreen() {
        final Rectangle rect = getBounds();
        if (rect.width < 0 || rect.height < 0) {
            return;
        }

        final Point location = SwingUtil.getLocationOnScreen(this);
        Rect bounds = GeometryUtil.makeRect(location.x, location.y, rect.width, rect.height);

        if (!Platform.getInstance().isDpiAware()) {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }

        widget.boundsOnScreen(bounds);
    }

    // Attaching needs a containing window for its native handle; without one the widget stays
    // detached. Bounds are set right after attaching so the native widget sits over this
    // component.
    private void attachWidget() {
        final Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            widget.attach(awtHelperLibrary.getWindowHandle(window));
            updateBounds();
        }
    }

    private void detachWidget() {
        widget.detach();
    }

    // The display is stored before updateBounds so scaling uses the new display's scale factor.
    // The native widget is also told the new display id.
    private void onDisplayChanged(Display display) {
        this.display = display;
        widget.displayId(display.id());
        updateBounds();
    }

    // A resize changes both the on-screen and the in-window rectangles, so both are sent.
    private class ResizeListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            updateBoundsInScreen();
            updateBounds();
        }
    }

    // Passes Swing focus on this component to the native widget, except for the single event that
    // follows ignoreNextFocusEvent. That next event clears the flag, whatever triggered it.
    private class ComponentFocusListener extends FocusAdapter {

        private boolean ignoreNextFocusEvent;

        @Override
        public void focusGained(FocusEvent e) {
            if (ignoreNextFocusEvent) {
                ignoreNextFocusEvent = false;
                return;
            }
            focus();
        }

        void ignoreNextFocusEvent() {
            ignoreNextFocusEvent = true;
        }
    }

    // Moving the window changes only the screen position, not the position inside the window, so
    // only screen bounds are sent.
    private class WindowMovedListener extends ComponentAdapter {

        @Override
        public void componentMoved(ComponentEvent e) {
            updateBoundsInScreen();
        }
    }

    // Registered with the default Toolkit for focus events across the application: when any other
    // component gains focus, the native widget is unfocused. This component's own focus gain is
    // left to ComponentFocusListener.
    private class GlobalFocusListener implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            final boolean isFocusGained = event.getID() == FocusEvent.FOCUS_GAINED;
            final boolean isHeavyweightWidget = HeavyweightWidget.this.equals(event.getSource());
            if (isFocusGained && !isHeavyweightWidget) {
                unfocus();
            }
        }
    }

    // Windows only: when the window containing this component loses focus, the native widget is
    // unfocused. Focus loss on any other window is ignored, and if the component has no window the
    // comparison is false.
    private class GlobalFocusListenerWin implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            final boolean isFocusLost = event.getID() == WindowEvent.WINDOW_LOST_FOCUS;
            final Object source = event.getSource();
            if (source instanceof Window && isFocusLost) {
                final Window window = (Window) source;
                final Window topLevelWindow = SwingUtilities.getWindowAncestor(
                        HeavyweightWidget.this
                );
                if (window.equals(topLevelWindow)) {
                    unfocus();
                }
            }
        }
    }

    /**
     * The listener that shows or hides the native widget when the showing state
     * or the parent of a component in the hierarchy changes.
     */
    private class HierarchyListenerImpl implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // The flags must equal one of these values exactly, so an event carrying both bits at
            // once doesn't match.
            if (e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED ||
                e.getChangeFlags() == HierarchyEvent.PARENT_CHANGED) {
                setVisible(e.getChanged().isShowing());
            }
        }
    }

    // An ancestor moving or resizing can shift this component inside its window, so the in-window
    // bounds are resent and layout is revalidated.
    private final class HierarchyBoundsListenerImpl implements HierarchyBoundsListener {

        @Override
        public void ancestorMoved(HierarchyEvent e) {
            updateBounds();
            revalidate();
        }

        @Override
        public void ancestorResized(HierarchyEvent e) {
            updateBounds();
            revalidate();
        }
    }
}
