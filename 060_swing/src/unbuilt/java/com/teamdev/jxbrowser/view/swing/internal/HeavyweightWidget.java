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
 * Manages a {@link WindowedWidget} on behalf of a Swing component.
 *
 * <p>The bounds of the driven widget follow the bounds of this component in its window and on the
 * screen.
 */
public final class HeavyweightWidget extends JComponent {

    /**
     * {@link HeavyweightWidget}s that are currently showing.
     */
    private final static List<HeavyweightWidget> heavyweightWidgets =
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

    /**
     * Tracks the {@link Display} of the window this component lies within.
     */
    private final DisplayWatcher displayWatcher;
    private final Subscription browserClosing;

    /**
     * Whether this {@link HeavyweightWidget} has been closed.
     */
    private boolean closed;
    /**
     * The current {@link Display} of this {@link HeavyweightWidget}.
     */
    private Display display;

    /**
     * A {@link Subscription} to be activated when the user {@code Browser}'s website is focused.
     */
    private Subscription focusGained;

    /**
     * A {@link Subscription} to be activated when a user {@code Browser}'s website is done tabbing.
     */
    private Subscription windowedDoneTabbing;

    /**
     * Creates a new instance of this {@link HeavyweightWidget}.
     *
     * @param browser The {@link BrowserImpl} that this component wraps.
     */
    HeavyweightWidget(BrowserImpl browser) {
        Preconditions.checkNotNull(browser);
        this.browser = browser;

        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();

        Path chromiumDir = engineOptions.chromiumDir();

        awtHelperLibrary = AWTHelperLibrary.getInstance(chromiumDir.toFile());

        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        widget = new WindowedWidget(browser);

        resizeListener = new ResizeListener();
        hierarchyListener = new HierarchyListenerImpl();
        hierarchyBoundsListener = new HierarchyBoundsListenerImpl();
        windowMovedListener = new WindowMovedListener();
        componentFocusListener = new ComponentFocusListener();
        globalFocusListener = new GlobalFocusListener();
        globalFocusListenerWin = new GlobalFocusListenerWin();

        // Start with the primary display; the watcher reports later changes
        display = Display.primaryDisplay(toolkitLibrary);

        displayWatcher = new DisplayWatcher(toolkitLibrary, awtHelperLibrary, this::onDisplayChanged);

        // Listen to all focus events on the AWT thread
        Toolkit.getDefaultToolkit().addAWTEventListener(globalFocusListener, AWTEvent.FOCUS_EVENT_MASK);

        // Listen to window focus events on Windows
        if (Environment.isWindows()) {
            Toolkit.getDefaultToolkit()
                   .addAWTEventListener(globalFocusListenerWin, AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        }

        /*
         * Ensure that this component is focusable so that it can transfer its focus
         * to the user Browser's website.
         */
        setFocusable(true);

        // Runs close on the Swing thread through SwingUtil.execute, since close touches AWT
        // listeners and the shared widget list. Once close has run, addNotify and removeNotify see
        // isClosed and do nothing more.
        browserClosing = browser.on(BrowserClosing.class, event -> SwingUtil.execute(this::close));
    }

    private void close() {
        /*
         * Remove all its listeners.
         */
        removeComponentListeners();
        Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListener);

        if (Environment.isWindows()) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListenerWin);
        }

        // The widget is closed only after every listener is gone, so no later bounds or focus
        // callback can reach it.
        widget.close();

        // Make sure the focus listener stops affecting this component and its window
        heavyweightWidgets.remove(this);

        // Stop listening to the browser closing
        browserClosing.unsubscribe();

        // Set last, so a component that is closed never registers listeners or attaches the widget
        // again.
        closed = true;
    }

    /**
     * @return {@code true} iff {@link #close()} has been called on this component.
     */
    private boolean isClosed() {
        return closed;
    }

    /**
     * Focuses the driven {@link WindowedWidget}.
     */
    private void focus() {
        widget.focus();
    }

    /**
     * Unfocuses the driven {@link WindowedWidget}.
     */
    private void unfocus() {
        widget.unfocus();
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        setShowing(aFlag);
    }

    private void setShowing(boolean showing) {
        if (showing) {
            attachWidget();

            // Keep track of all showing widgets
            if (!heavyweightWidgets.contains(this)) {
                heavyweightWidgets.add(this);
            }
        } else {
            detachWidget();

            heavyweightWidgets.remove(this);
        }
    }

    /**
     * Registers listeners.
     */
    private void addComponentListeners() {
        /*
         * Listen for bounds changes and focus events and so on.
         */
        addHierarchyListener(hierarchyListener);

        addHierarchyBoundsListener(hierarchyBoundsListener);

        addComponentListener(resizeListener);

        addFocusListener(componentFocusListener);

        addWindowListeners();

        /*
         * When the user's {@code Browser}'s website gets focused on Windows, unfocus all other
         * widgets and take the focus away from the Swing components.
         */
        focusGained = browser.on(FocusGained.class, event -> {
            if (Environment.isWindows()) {
                // Unfocus all other {@link HeavyweightWidget}s
                for (HeavyweightWidget widget : new ArrayList<>(heavyweightWidgets)) {
                    if (!widget.equals(this)) {
                        widget.unfocus();
                    }
                }

                // The focus manager and menu changes are posted to the event dispatch thread.
                SwingUtilities.invokeLater(() -> {
                    KeyboardFocusManager manager =
                            KeyboardFocusManager.getCurrentKeyboardFocusManager();

                    /*
                     * Clear the focus owner and make this component the most recent focus owner
                     * of its window.
                     */
                    manager.clearGlobalFocusOwner();
                    // Once the window is activated again, AWT gives focus back to its most recent
                    // focus owner. That is this component, whose focus listener then focuses the
                    // widget.
                    setMostRecentFocusOwner(this);

                    // Cancel any open menus.
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                });
            }
        });

        /*
         * If the user's {@code Browser}'s website has finished tabbing, move the focus from this
         * component in the direction of tabbing.
         */
        windowedDoneTabbing = widget.on(WindowedDoneTabbing.class, event -> {
            SwingUtilities.invokeLater(() -> {
                if (Environment.isLinux()) {
                    /*
                     * On Linux we need to also focus the window we're attached to if it is available.
                     */
                    Window window = SwingUtilities.getWindowAncestor(this);
                    if (window != null) {
                        /*
                         * On Linux we also need to prevent the focus from being sent to our {@link
                         * WindowedWidget} again.
                         */
                        componentFocusListener.ignoreNextFocusEvent();

                        window.toFront();
                    }
                }

                // Only DONE_TABBING_PREV moves focus backwards; any other reason moves it
                // forwards.
                if (event.getReason() == WindowedDoneTabbing.Reason.DONE_TABBING_PREV) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent(this);
                } else {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(this);
                }
            });
        });
    }

    private void removeComponentListeners() {
        // Both subscriptions are null if close runs before addNotify ever registered the
        // listeners.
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

    /**
     * Registers listeners to the attached {@link Window} as well as every other essential event
     * handler.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        // A closed component still gets the normal Swing addNotify but registers nothing.
        if (isClosed()) {
            return;
        }

        addComponentListeners();
        // The component may not be showing yet at this point. In that case the widget stays
        // detached until the hierarchy listener reports a change.
        setShowing(isShowing());
    }

    /**
     * Cleans up listeners referencing our {@link Window}.
     */
    @Override
    public void removeNotify() {
        // Runs before super.removeNotify, so the window ancestor is still available for detaching
        // and removing the window listeners.
        if (!isClosed()) {
            // Make sure the focus listener stops affecting this component and its window
            setShowing(false);

            removeComponentListeners();
        }
        super.removeNotify();
    }

    /**
     * Adds a {@link ComponentListener} to the {@link Window} ancestor of this component to update
     * bounds and starts tracking the current {@link Display} of that {@link Window}.
     */
    private void addWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        // With no window ancestor yet, no window listener is added and the display watcher is not
        // attached.
        if (window != null) {
            window.addComponentListener(windowMovedListener);
            displayWatcher.attach(window);
        }
    }

    private void removeWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.removeComponentListener(windowMovedListener);
            displayWatcher.detach(window);
        }
    }

    /**
     * Sets the most recent focus owner for the containing {@link Window}.
     */
    private static void setMostRecentFocusOwner(Component focusOwner) {
        // Get top level of focusOwner
        Component component = focusOwner;
        // Walks up the parents to the top-level Window. A component outside any window is left
        // unchanged.
        while (component != null && !(component instanceof Window)) {
            component = component.getParent();
        }

        if (component == null) {
            return;
        }

        Window window = (Window) component;

        AWTAccessor.KeyboardFocusManagerAccessor keyboardFocusManagerAccessor =
                AWTAccessor.getKeyboardFocusManagerAccessor();

        // AWTAccessor is an internal JDK API in sun.awt, used because the public focus manager has
        // no setter for a window's most recent focus owner.
        keyboardFocusManagerAccessor.setMostRecentFocusOwner(window, focusOwner);
    }

    /**
     * Updates the bounds of the driven {@link WindowedWidget}. The bounds are relative to the window
     * that this component lies within.
     *
     * <p>The bounds are also scaled down in non-DPI aware modes.
     */
    private void updateBounds() {
        Rectangle rect = getBounds();

        // Skip negative sizes
        if (rect.width < 0 || rect.height < 0) {
            return;
        }

        // Use the location of this component in its window.
        rect.setLocation(SwingUtil.getLocationInWindow(this));

        Rect bounds = GeometryUtil.makeRect(rect.x, rect.y, rect.width, rect.height);

        // Without DPI awareness, the bounds are scaled by the current display's scale factor
        // before being sent.
        if (!Platform.getInstance().isDpiAware()) {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }
        widget.bounds(bounds);
    }

    /**
     * Updates the bounds of the driven {@link WindowedWidget}. The bounds are relative to the
     * screen's top-left corner, which is {@code (0, 0)} coordinate. The origin of the bounds is a
     * location of this component in the screen.
     */
    private void updateBoundsInScreen() {
        Rectangle rect = getBounds();

        // Skip negative sizes
        if (rect.width < 0 || rect.height < 0) {
            return;
        }

        // Only the location comes from the screen; the width and height stay the component's own.
        Point location = SwingUtil.getLocationOnScreen(this);
        Rect bounds = GeometryUtil.makeRect(location.x, location.y, rect.width, rect.height);
        if (!Platform.getInstance().isDpiAware()) {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }
        widget.boundsOnScreen(bounds);
    }

    // Attaches the WindowedWidget if the current window is identified.
    private void attachWidget() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            // The widget needs the native handle of the window. Without a window ancestor nothing
            // is attached and no bounds are sent.
            widget.attach(awtHelperLibrary.getWindowHandle(window));
            updateBounds();
        }
    }

    private void detachWidget() {
        widget.detach();
    }

    /**
     * Updates the widget's display id.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        // The new display may have a different scale factor, so the bounds sent next are
        // recomputed with it.
        widget.displayId(this.display.id());

        // Send the bounds again for the new display.
        updateBounds();
    }

    private class HierarchyListenerImpl implements HierarchyListener {
        /**
         * Listens for whether this widget is showing or not.
         */
        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // The flags are compared with ==, so an event that carries other bits as well does
            // nothing here. The showing state of the changed component is applied through
            // setVisible, which also attaches or detaches the widget.
            if (e.getChangeFlags() == HierarchyEvent.PARENT_CHANGED
                    || e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED) {
                setVisible(e.getChanged().isShowing());
            }
        }
    }

    private final class HierarchyBoundsListenerImpl implements HierarchyBoundsListener {
        @Override
        public void ancestorMoved(HierarchyEvent e) {
            // When an ancestor moves or resizes, this component's location in the window can
            // change even though its own bounds stay the same.
            updateBounds();
            revalidate();
        }

        @Override
        public void ancestorResized(HierarchyEvent e) {
            updateBounds();
            revalidate();
        }
    }

    private class WindowMovedListener extends ComponentAdapter {
        @Override
        public void componentMoved(ComponentEvent e) {
            // Moving the window changes only the screen location; the location inside the window
            // stays the same.
            updateBoundsInScreen();
        }
    }

    /**
     * Focuses the driven {@link WindowedWidget} when this component gains focus, unless the next
     * focus event has been marked to be ignored.
     */
    private class ComponentFocusListener extends FocusAdapter {
        /**
         * Whether the next {@link #focusGained} notification should be ignored.
         */
        private boolean ignoreNextFocusEvent;

        @Override
        public void focusGained(FocusEvent e) {
            // The flag swallows a single focusGained and is then cleared.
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

    private class ResizeListener extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            // A resize changes the size in both the screen bounds and the window bounds, so both
            // are sent.
            updateBoundsInScreen();
            updateBounds();
        }
    }

    private class GlobalFocusListenerWin implements AWTEventListener {
        @Override
        public void eventDispatched(AWTEvent event) {
            boolean isFocusLost = event.getID() == WindowEvent.WINDOW_LOST_FOCUS;

            Object source = event.getSource();
            // Only a focus loss by this component's own top-level window unfocuses the widget.
            if (source instanceof Window && isFocusLost) {
                Window window = (Window) source;
                Window topLevelWindow = SwingUtilities.getWindowAncestor(HeavyweightWidget.this);

                if (window.equals(topLevelWindow)) {
                    unfocus();
                }
            }
        }
    }

    private class GlobalFocusListener implements AWTEventListener {
        @Override
        public void eventDispatched(AWTEvent event) {
            boolean isFocusGained = event.getID() == FocusEvent.FOCUS_GAINED;
            boolean isHeavyweightWidget = HeavyweightWidget.this.equals(event.getSource());

            // Focus gained by any other component in the application takes focus from the widget.
            // This component is excluded because its own focus listener focuses the widget.
            if (isFocusGained && !isHeavyweightWidget) {
                unfocus();
            }
        }
    }
}
