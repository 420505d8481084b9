package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Rect;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import sun.awt.AWTAccessor;

public final class WindowedWidget extends JComponent implements Widget {

    /**
     * Widgets currently shown. On Windows, a widget whose browser gains focus uses this set to
     * unfocus all the others. Synchronized because it is read from browser event callbacks as well
     * as from the Swing thread.
     */
    private static final Set<WindowedWidget> windowedWidgets =
            Collections.synchronizedSet(new HashSet<>());

    private final BrowserWidget widget;
    private final ResizeListener resizeListener;
    private final AWTHelperLibrary awtHelperLibrary;
    private final HierarchyListener hierarchyListener;
    private final HierarchyBoundsListener hierarchyBoundsListener;
    private final ComponentListener windowMovedListener;
    private final WindowListener windowIconifiedListener;
    private final ComponentFocusListener componentFocusListener;
    private final AWTEventListener globalFocusListener;
    private final AWTEventListener globalFocusListenerWin;
    private final Subscription browserClosed;
    private boolean closed;
    private Display display;
    private Subscription focusGained;
    private DisplayWatcher displayWatcher;
    private Subscription windowedDoneTabbing;

    public WindowedWidget(BrowserWidget widget) {
        Preconditions.checkNotNull(widget);
        this.widget = widget;
        EngineImpl engine = widget.browser().engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        awtHelperLibrary = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        resizeListener = new ResizeListener();
        hierarchyListener = new HierarchyListenerImpl();
        hierarchyBoundsListener = new HierarchyBoundsListenerImpl();
        windowMovedListener = new WindowMovedListener();
        windowIconifiedListener = new WindowIconifiedListener();
        componentFocusListener = new ComponentFocusListener();
        globalFocusListener = new GlobalFocusListener();
        globalFocusListenerWin = new GlobalFocusListenerWin();
        display = Display.primaryDisplay();
        // Setting this system property turns the display watcher off. The field then stays null
        // and the primary display's scale factor is used for the widget's whole life.
        if (!SystemProperties.hasProperty("jxbrowser.display.watcher.off")) {
            displayWatcher = new DisplayWatcher(toolkitLibrary, awtHelperLibrary,
                    this::onDisplayChanged);
        }
        Toolkit.getDefaultToolkit()
               .addAWTEventListener(globalFocusListener, AWTEvent.FOCUS_EVENT_MASK);
        if (Environment.isWindows()) {
            Toolkit.getDefaultToolkit()
                   .addAWTEventListener(globalFocusListenerWin, AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        }
        // Lets the keyboard focus manager give focus to this component and traverse from it.
        setFocusable(true);
        browserClosed = widget.browser()
                              .on(BrowserClosed.class, event -> close());
    }

    private Optional<DisplayWatcher> displayWatcher() {
        return Optional.ofNullable(displayWatcher);
    }

    private void close() {
        removeComponentListeners();
        Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListener);
        if (Environment.isWindows()) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListenerWin);
        }
        // Removed so that other widgets' focus loops no longer reach this closed instance.
        windowedWidgets.remove(this);
        browserClosed.unsubscribe();
        // From here on addNotify and removeNotify leave listeners untouched.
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

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        // Visibility also drives the native widget: attach and show, or hide.
        setShowing(aFlag);
    }

    private void setShowing(boolean showing) {
        if (showing) {
            attachWidget();
            windowedWidgets.add(this);
        } else {
            widget.hide();
            windowedWidgets.remove(this);
        }
    }

    private void addComponentListeners() {
        addHierarchyListener(hierarchyListener);
        addHierarchyBoundsListener(hierarchyBoundsListener);
        addComponentListener(resizeListener);
        addFocusListener(componentFocusListener);
        addWindowListeners();
        // When the browser takes focus, Swing must let go of it. On Windows the other shown
        // widgets are unfocused first. The AWT part runs on the event dispatch thread.
        focusGained = widget.browser()
                            .on(FocusGained.class, event -> {
                                if (Environment.isWindows()) {
                                    Set<WindowedWidget> shown;
                                    synchronized (windowedWidgets) {
                                        shown = new HashSet<>(windowedWidgets);
                                    }
                                    for (WindowedWidget widget : shown) {
                                        if (!widget.equals(this)) {
                                            widget.unfocus();
                                        }
                                    }
                                }
                                SwingUtilities.invokeLater(() -> {
                                    // Clearing the global focus owner stops a lightweight
                                    // component from keeping keyboard input. Recording this
                                    // component as the window's most recent owner makes focus
                                    // return here when the window is reactivated. Open menus are
                                    // closed.
                                    KeyboardFocusManager focusManager
                                            = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                                    if (focusManager.getFocusOwner() != null) {
                                        focusManager.clearGlobalFocusOwner();
                                    }
                                    setMostRecentFocusOwner(this);
                                    MenuSelectionManager.defaultManager().clearSelectedPath();
                                });
                            });
        // The browser has tabbed past its first or last element, so AWT focus moves to the
        // previous or next Swing component.
        windowedDoneTabbing = widget.on(DoneTabbing.class, event -> SwingUtilities.invokeLater(
                () -> {
                    // On Linux the window is raised first. The focus event that raising produces
                    // is skipped so it does not push focus back into the browser.
                    if (Environment.isLinux()) {
                        Window window = SwingUtilities.getWindowAncestor(this);
                        if (window != null) {
                            componentFocusListener.ignoreNextFocusEvent();
                            window.toFront();
                        }
                    }
                    if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_PREV) {
                        KeyboardFocusManager
                                .getCurrentKeyboardFocusManager().focusPreviousComponent(this);
                    } else {
                        KeyboardFocusManager
                                .getCurrentKeyboardFocusManager().focusNextComponent(this);
                    }
                }));
    }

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

    @Override
    public void addNotify() {
        super.addNotify();
        // Once closed, attaching to a new parent must not register listeners again.
        if (!isClosed()) {
            addComponentListeners();
            // Shows the native widget only if the component is actually on screen after joining
            // the hierarchy.
            setShowing(isShowing());
        }
    }

    @Override
    public void removeNotify() {
        // Hides the widget and drops its listeners before super.removeNotify(), while the
        // component is still displayable.
        if (!isClosed()) {
            setShowing(false);
            removeComponentListeners();
        }
        super.removeNotify();
    }

    private void addWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.addComponentListener(windowMovedListener);
            window.addWindowListener(windowIconifiedListener);
            // The display watcher follows this window to report moves between displays.
            displayWatcher().ifPresent(watcher -> watcher.attach(window));
        }
    }

    private void removeWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.removeComponentListener(windowMovedListener);
            window.removeWindowListener(windowIconifiedListener);
            displayWatcher().ifPresent(watcher -> watcher.detach(window));
        }
    }

    /**
     * Climbs parents to the enclosing Window. A component outside any window is ignored. The
     * JDK-internal accessor is used because this setting has no public API.
     */
    private static void setMostRecentFocusOwner(Component focusOwner) {
        Component component = focusOwner;
        while (component != null && !(component instanceof Window)) {
            component = component.getParent();
        }
        if (component == null) {
            return;
        }
        Window window = (Window)component;
        AWTAccessor.KeyboardFocusManagerAccessor keyboardFocusManagerAccessor =
                AWTAccessor.getKeyboardFocusManagerAccessor();
        keyboardFocusManagerAccessor.setMostRecentFocusOwner(window, focusOwner);
    }

    private void notifyBoundsUpdated() {
        if (isShowing()) {
            notifyBoundsInWindowUpdated();
            notifyBoundsInScreenUpdated();
        }
    }

    private void notifyBoundsInWindowUpdated() {
        Rectangle bounds = getBounds();
        // Only negative sizes are rejected here. A zero size still passes.
        if (isInvalid(bounds.getSize())) {
            return;
        }
        bounds.setLocation(SwingUtil.getLocationInWindow(this));
        Rect boundsInWindow = GeometryUtil.makeRect(bounds.x, bounds.y, bounds.width, bounds.height);
        // Without DPI awareness, AWT sizes are scaled down to the browser's units. For example,
        // 200x100 at a scale factor of 2.0 becomes 100x50.
        if (!Platform.getInstance().isDpiAware()) {
            boundsInWindow = GeometryUtil.scaleDown(boundsInWindow, display.scaleFactor());
        }
        widget.bounds(boundsInWindow);
    }

    private static boolean isInvalid(Dimension size) {
        Preconditions.checkNotNull(size);
        return size.width < 0 || size.height < 0;
    }

    private void notifyBoundsInScreenUpdated() {
        Dimension size = getSize();
        if (isInvalid(size)) {
            return;
        }
        // getLocationOnScreen needs a showing component. notifyBoundsUpdated checks this before
        // calling.
        Point locationOnScreen = getLocationOnScreen();
        Rect boundsInScreen = GeometryUtil.makeRect(
                locationOnScreen.x, locationOnScreen.y, size.width, size.height);
        if (!Platform.getInstance().isDpiAware()) {
            boundsInScreen = GeometryUtil.scaleDown(boundsInScreen, display.scaleFactor());
        }
        // A size that is empty after scaling is not sent to the browser.
        if (boundsInScreen.size().isEmpty()) {
            return;
        }
        widget.boundsInScreen(boundsInScreen);
    }

    private void attachWidget() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            // The widget is attached to the native window handle and receives its bounds before it
            // is shown. Without a window ancestor nothing happens.
            widget.attach(awtHelperLibrary.getWindowHandle(window));
            notifyBoundsUpdated();
            widget.show();
        }
    }

    /**
     * The new display's scale factor feeds the next bounds calculation, so bounds are resent at
     * once.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        widget.displayId(display.id());
        notifyBoundsUpdated();
    }

    @Override
    public void enableDragAndDrop() {
        // This is a windowed widget. DnD is not supported.
    }

    @Override
    public void disableDragAndDrop() {
        // This is a windowed widget. DnD is not supported.
    }

    private class ResizeListener extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            notifyBoundsUpdated();
        }
    }

    private class ComponentFocusListener extends FocusAdapter {

        /**
         * One-shot flag: only the first focus event after it is set is skipped.
         */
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

    private class WindowMovedListener extends ComponentAdapter {
        @Override
        public void componentMoved(ComponentEvent e) {
            notifyBoundsUpdated();
        }
    }

    private class WindowIconifiedListener extends WindowAdapter {
        @Override
        public void windowIconified(WindowEvent e) {
            // Mirrors the window's minimize and restore state in the native widget.
            widget.minimize();
        }

        @Override
        public void windowDeiconified(WindowEvent e) {
            widget.restore();
        }
    }

    private class GlobalFocusListener implements AWTEventListener {
        @Override
        public void eventDispatched(AWTEvent event) {
            boolean isFocusGained = event.getID() == FocusEvent.FOCUS_GAINED;
            // Focus gained by any other component takes focus away from the browser.
            boolean isHeavyweightWidget = WindowedWidget.this.equals(event.getSource());
            if (isFocusGained && !isHeavyweightWidget) {
                unfocus();
            }
        }
    }

    private class GlobalFocusListenerWin implements AWTEventListener {
        @Override
        public void eventDispatched(AWTEvent event) {
            // Windows only: the browser is unfocused when its own top-level window loses focus.
            boolean isFocusLost = event.getID() == WindowEvent.WINDOW_LOST_FOCUS;
            Object source = event.getSource();
            if (source instanceof Window && isFocusLost) {
                Window window = (Window)source;
                Window topLevelWindow = SwingUtilities.getWindowAncestor(WindowedWidget.this);
                if (window.equals(topLevelWindow)) {
                    unfocus();
                }
            }
        }
    }

    private class HierarchyListenerImpl implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            if (e.getChangeFlags() == HierarchyEvent.PARENT_CHANGED ||
                    e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED) {
                Component topLevelContainer = e.getChanged();
                // Shown only when both the changed component and this component are showing.
                setShowing(topLevelContainer.isShowing() && WindowedWidget.this.isShowing());
            }
        }
    }

    private final class HierarchyBoundsListenerImpl implements HierarchyBoundsListener {
        @Override
        public void ancestorMoved(HierarchyEvent e) {
            notifyBoundsUpdated();
        }

        @Override
        public void ancestorResized(HierarchyEvent e) {
            notifyBoundsUpdated();
        }
    }

}
