/*
 * Embeds a native windowed browser widget inside a Swing component. While the component is
 * showing, the native widget is attached to the native handle of the ancestor window. Its bounds
 * are kept in step twice over: relative to the window on resize, display change and attach, and on
 * screen on resize, window move and attach. AWT and native focus are coordinated through global
 * AWT listeners, a component focus listener and browser events. On Windows, a static list of
 * showing instances lets the instance that gains focus unfocus all the others. The constructor
 * registers the global listeners, addNotify and removeNotify add and remove the per-component
 * listeners, and close runs once the browser reports it is closing.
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
import java.awt.Container;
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

public final class HeavyweightWidget extends JComponent
{
    /**
     * Shared by all instances and holds those currently showing. It is synchronized because it is
     * touched from event handlers, and the Windows focus handler iterates over a copy of it.
     */
    private static final List<HeavyweightWidget> heavyweightWidgets =
            Collections.synchronizedList(new ArrayList<>());

    private final BrowserImpl browser;
    private final WindowedWidget widget;
    private final ResizeListener resizeListener;
    private final AWTHelperLibrary awtHelperLibrary;
    private final HierarchyListener hierarchyListener;
    private final ComponentListener windowMovedListener;
    private final ComponentFocusListener componentFocusListener;
    private final AWTEventListener globalFocusListener;
    private final AWTEventListener globalFocusListenerWin;
    private final DisplayWatcher displayWatcher;
    private final Subscription browserClosing;

    /**
     * Once set, addNotify and removeNotify skip all listener and attach work.
     */
    private boolean closed;
    /**
     * Starts as the primary display and is replaced by onDisplayChanged. Its scale factor is
     * applied to the bounds when the platform is not DPI aware.
     */
    private Display display;
    private Subscription focusGained;
    private Subscription windowedDoneTabbing;

    HeavyweightWidget(BrowserImpl browser)
    {
        Preconditions.checkNotNull(browser);
        this.browser = browser;
        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        this.awtHelperLibrary = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        this.widget = new WindowedWidget(browser);
        this.resizeListener = new ResizeListener();
        this.hierarchyListener = new HierarchyListenerImpl();
        this.windowMovedListener = new WindowMovedListener();
        this.componentFocusListener = new ComponentFocusListener();
        this.globalFocusListener = new GlobalFocusListener();
        this.globalFocusListenerWin = new GlobalFocusListenerWin();
        this.display = Display.primaryDisplay(toolkitLibrary);
        this.displayWatcher = new DisplayWatcher(
                toolkitLibrary,
                awtHelperLibrary,
                this::onDisplayChanged
        );
        // The global listeners live as long as the widget, not as long as the component is in a
        // hierarchy, and only close removes them.
        Toolkit.getDefaultToolkit().addAWTEventListener(globalFocusListener, AWTEvent.FOCUS_EVENT_MASK);
        if (Environment.isWindows())
        {
            Toolkit.getDefaultToolkit()
                    .addAWTEventListener(globalFocusListenerWin, AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        }
        setFocusable(true);
        // Runs close through SwingUtil.execute when the browser starts closing.
        browserClosing = browser.on(BrowserClosing.class, event -> SwingUtil.execute(this::close));
    }

    /**
     * Listeners and subscriptions are removed before the native widget is closed, so no handler
     * reaches it afterwards. The closed flag then stops later notify calls from re-adding them.
     */
    private void close()
    {
        removeComponentListeners();
        Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListener);
        if (Environment.isWindows())
        {
            Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListenerWin);
        }
        widget.close();
        heavyweightWidgets.remove(this);
        browserClosing.unsubscribe();
        closed = true;
    }

    private boolean isClosed()
    {
        return closed;
    }

    private void focus()
    {
        widget.focus();
    }

    private void unfocus()
    {
        widget.unfocus();
    }

    @Override
    public void setVisible(boolean aFlag)
    {
        super.setVisible(aFlag);
        // Visibility drives attachment, so hiding the component detaches the native widget and
        // showing it attaches the widget again.
        setShowing(aFlag);
    }

    /**
     * This is called repeatedly from setVisible, addNotify and the hierarchy listener, so the
     * contains check keeps the list free of duplicates.
     */
    private void setShowing(boolean showing)
    {
        if (showing)
        {
            attachWidget();
            if (!heavyweightWidgets.contains(this))
            {
                heavyweightWidgets.add(this);
            }
        }
        else
        {
            detachWidget();
            heavyweightWidgets.remove(this);
        }
    }

    private void addComponentListeners()
    {
        addHierarchyListener(hierarchyListener);
        addComponentListener(resizeListener);
        addFocusListener(componentFocusListener);
        addWindowListeners();
        // On Windows, when the native widget gains focus, every other showing instance is
        // unfocused. Later on the event queue, Swing's global focus owner is cleared, this
        // component is recorded as its window's most recent focus owner, and any open menu path is
        // closed.
        focusGained = browser.on(FocusGained.class, event -> {
            if (Environment.isWindows())
            {
                for (HeavyweightWidget widget : new ArrayList<>(heavyweightWidgets))
                {
                    if (!widget.equals(this))
                    {
                        widget.unfocus();
                    }
                }
                SwingUtilities.invokeLater(() -> {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                    setMostRecentFocusOwner(this);
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                });
            }
        });
        // The native widget has tabbed out of its content, so Swing focus moves to the previous or
        // next component. On Linux the window is raised first, and the next focusGained is ignored
        // so focus is not handed straight back to the native widget.
        windowedDoneTabbing = widget.on(WindowedDoneTabbing.class, event -> {
            SwingUtilities.invokeLater(() -> {
                if (Environment.isLinux())
                {
                    Window window = SwingUtilities.getWindowAncestor(this);
                    if (window != null)
                    {
                        componentFocusListener.ignoreNextFocusEvent();
                        window.toFront();
                    }
                }
                if (event.getReason() == WindowedDoneTabbing.Reason.DONE_TABBING_PREV)
                {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent(this);
                }
                else
                {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(this);
                }
            });
        });
    }

    /**
     * The null checks cover close running before addComponentListeners ever did.
     */
    private void removeComponentListeners()
    {
        if (focusGained != null)
        {
            focusGained.unsubscribe();
        }
        if (windowedDoneTabbing != null)
        {
            windowedDoneTabbing.unsubscribe();
        }
        removeComponentListener(resizeListener);
        removeHierarchyListener(hierarchyListener);
        removeFocusListener(componentFocusListener);
        removeWindowListeners();
    }

    @Override
    public void addNotify()
    {
        // Listeners are added after super.addNotify, once the component belongs to a hierarchy
        // with a window ancestor. setShowing then attaches the native widget if the component is
        // already showing.
        super.addNotify();
        if (!isClosed())
        {
            addComponentListeners();
            setShowing(isShowing());
        }
    }

    @Override
    public void removeNotify()
    {
        // This runs before super.removeNotify, while the parent chain still leads to the window,
        // so removeWindowListeners can still find the window it registered on.
        if (!isClosed())
        {
            setShowing(false);
            removeComponentListeners();
        }
        super.removeNotify();
    }

    /**
     * The listeners go on the window ancestor found at addNotify time. If there is none yet,
     * nothing is registered.
     */
    private void addWindowListeners()
    {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null)
        {
            window.addComponentListener(this.windowMovedListener);
            this.displayWatcher.attach(window);
        }
    }

    private void removeWindowListeners()
    {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null)
        {
            window.removeComponentListener(this.windowMovedListener);
            this.displayWatcher.detach(window);
        }
    }

    /**
     * Climbs parents until the next parent is a Window or null, and returns the container just
     * below the window. For a JFrame that is its JRootPane.
     */
    private static Container getTopLevelContainer(Container container)
    {
        Container parent = container.getParent();
        if (parent == null || parent instanceof Window)
        {
            return container;
        }
        else
        {
            return getTopLevelContainer(parent);
        }
    }

    /**
     * Gives the offset from the top-level container found above. A component on screen at (310,
     * 240) inside a root pane at (300, 200) gives (10, 40). It returns (0, 0) when the component
     * is not showing or has no parent.
     */
    private static Point getLocationInWindow(Component component)
    {
        if (component.isShowing())
        {
            Point locationOnScreen = component.getLocationOnScreen();
            Container parent = component.getParent();
            if (parent != null)
            {
                Container container = getTopLevelContainer(parent);
                Point windowLocationOnScreen = container.getLocationOnScreen();
                int x = locationOnScreen.x - windowLocationOnScreen.x;
                int y = locationOnScreen.y - windowLocationOnScreen.y;
                return new Point(x, y);
            }
        }
        return new Point();
    }

    /**
     * Walks up to the enclosing Window and sets its most recent focus owner through AWTAccessor,
     * which requests no focus change. Nothing happens if the component is in no window.
     */
    private static void setMostRecentFocusOwner(Component focusOwner)
    {
        Component component;
        for (component = focusOwner; component != null && !(component instanceof Window); component =
                component.getParent()) { }
        if (component == null)
        {
            return;
        }
        Window window = (Window) component;
        AWTAccessor.KeyboardFocusManagerAccessor keyboardFocusManagerAccessor =
                AWTAccessor.getKeyboardFocusManagerAccessor();
        keyboardFocusManagerAccessor.setMostRecentFocusOwner(window, focusOwner);
    }

    /**
     * Sends bounds relative to the window, with negative sizes skipped. When the platform is not
     * DPI aware, the bounds go through GeometryUtil.scaleDown using the current display's scale
     * factor.
     */
    private void updateBounds()
    {
        Rectangle rect = getBounds();
        if (rect.width < 0 || rect.height < 0)
        {
            return;
        }
        rect.setLocation(getLocationInWindow(this));
        Rect bounds = GeometryUtil.makeRect(rect.x, rect.y, rect.width, rect.height);
        if (!Platform.getInstance().isDpiAware())
        {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }
        widget.bounds(bounds);
    }

    /**
     * The isShowing check is required because getLocationOnScreen throws
     * IllegalComponentStateException for a component that is not showing.
     */
    private void updateBoundsInScreen()
    {
        Rectangle rect = getBounds();
        if (rect.width < 0 || rect.height < 0 || !isShowing())
        {
            return;
        }
        Point location = getLocationOnScreen();
        Rect bounds = GeometryUtil.makeRect(location.x, location.y, rect.width, rect.height);
        if (!Platform.getInstance().isDpiAware())
        {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }
        widget.boundsOnScreen(bounds);
    }

    /**
     * Without a window ancestor the native widget stays detached. Otherwise it gets the window's
     * native handle and then both sets of bounds.
     */
    private void attachWidget()
    {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null)
        {
            widget.attach(awtHelperLibrary.getWindowHandle(window));
            updateBounds();
            updateBoundsInScreen();
        }
    }

    private void detachWidget()
    {
        widget.detach();
    }

    /**
     * The display is stored first so that updateBounds uses the new scale factor, and the native
     * widget is told the new display id.
     */
    private void onDisplayChanged(Display display)
    {
        this.display = display;
        widget.displayId(display.id());
        updateBounds();
    }

    private class HierarchyListenerImpl implements HierarchyListener
    {

        @Override
        public void hierarchyChanged(HierarchyEvent e)
        {
            // This is an equality test, not a bit test, so only events whose flags are exactly
            // SHOWING_CHANGED trigger it.
            if (e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED)
            {
                setShowing(isShowing());
            }
        }
    }

    /**
     * Registered only on Windows. When this component's own window loses focus, the native widget
     * is unfocused.
     */
    private class GlobalFocusListenerWin implements AWTEventListener
    {
        @Override
        public void eventDispatched(AWTEvent event)
        {
            final boolean isFocusLost = event.getID() == WindowEvent.WINDOW_LOST_FOCUS;
            final Object source = event.getSource();
            if (source instanceof Window && isFocusLost)
            {
                final Window window = ((Window) source);
                final Window topLevelWindow = SwingUtilities.getWindowAncestor(HeavyweightWidget.this);
                if (window.equals(topLevelWindow))
                {
                    unfocus();
                }
            }
        }
    }

    /**
     * Unfocuses the browser widget when any other component gains focus.
     */
    private class GlobalFocusListener implements AWTEventListener
    {
        @Override
        public void eventDispatched(AWTEvent event)
        {
            final boolean isFocusGained = event.getID() == FocusEvent.FOCUS_GAINED;
            // Focus gained by this component itself is excluded, because ComponentFocusListener
            // then focuses the native widget instead.
            final boolean isHeavyweightWidget = HeavyweightWidget.this.equals(event.getSource());
            if (isFocusGained && !isHeavyweightWidget)
            {
                unfocus();
            }
        }
    }

    /**
     * Moving the window changes the on-screen position but not the window-relative one, so only
     * the screen bounds are sent.
     */
    private class WindowMovedListener extends ComponentAdapter
    {

        @Override
        public void componentMoved(ComponentEvent e)
        {
            updateBoundsInScreen();
        }
    }

    private class ComponentFocusListener extends FocusAdapter
    {

        /**
         * A one-shot flag that suppresses exactly one focusGained call, then clears itself.
         */
        private boolean ignoreNextFocusEvent;

        @Override
        public void focusGained(FocusEvent e)
        {
            if (ignoreNextFocusEvent)
            {
                ignoreNextFocusEvent = false;
                return;
            }
            focus();
        }

        void ignoreNextFocusEvent()
        {
            ignoreNextFocusEvent = true;
        }
    }

    /**
     * A resize changes both size and, possibly, position, so both sets of bounds are sent.
     */
    private class ResizeListener extends ComponentAdapter
    {

        @Override
        public void componentResized(ComponentEvent e)
        {
            updateBoundsInScreen();
            updateBounds();
        }
    }
}
