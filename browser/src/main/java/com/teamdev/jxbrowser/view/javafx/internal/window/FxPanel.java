package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.internal.reflect.Classes;
import com.teamdev.jxbrowser.internal.reflect.Fields;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.stage.Window;

/**
 * Wrapper over an AWT component hosting JavaFX content, accessed through Java reflection.
 */
public final class FxPanel {

    /**
     * These classes are loaded by name, so this class has no compile-time dependency on AWT or
     * Swing, and every call goes through reflection.
     */
    private static final Class<?> awtComponentClass = Classes.forName("java.awt.Component");
    private static final Class<?> awtContainerClass = Classes.forName("java.awt.Container");
    private static final Class<?> awtInsetsClass = Classes.forName("java.awt.Insets");
    private static final Class<?> swingUtilsClass = Classes.forName("javax.swing.SwingUtilities");
    private static final Class<?> awtPointClass = Classes.forName("java.awt.Point");
    private static final Class<?> awtWindowClass = Classes.forName("java.awt.Window");

    /**
     * This object must be a java.awt.Container, because insets() invokes Container.getInsets on
     * it.
     */
    private final Object fxPanel;

    public FxPanel(Object fxPanel) {
        this.fxPanel = fxPanel;
    }

    /**
     * The panel that hosts the scene of the window, if one does.
     */
    public static Optional<FxPanel> findFor(Window window) {
        return Optional.ofNullable(Platform.instance().getFxPanel(window));
    }

    /**
     * The point in the window's scene as a point in the native window of the panel that hosts
     * the scene: the scene starts at the panel's place in that window, inside its insets.
     */
    public static Point inWindowPoint(Window window, double height, Point inScene) {
        return findFor(window).map(panel -> panel.inPanel(panel.inWindow(inScene)))
                              .orElse(inScene);
    }

    /**
     * The point in a node of the window's scene, inside the insets of the panel that hosts the
     * scene.
     */
    public static Point localPoint(NativeAwareWindow window, Point point) {
        if (window == null) {
            return point;
        }
        return findFor(window.toolkitWindow()).map(panel -> panel.inPanel(point)).orElse(point);
    }

    /**
     * The native identifier of the AWT window that holds this panel.
     */
    public Optional<Long> awtWindowId() {
        Object awtWindow = windowAncestor();
        return awtWindow == null ? Optional.empty()
                                 : Platform.instance().platformNativeHandleOf(awtWindow);
    }

    private Point inWindow(Point point) {
        Point location = locationInWindow();
        return Point.of(point.x() + location.x(), point.y() + location.y());
    }

    private Point inPanel(Point point) {
        Insets insets = insets();
        return Point.of(point.x() + (int) insets.getLeft(), point.y() + (int) insets.getTop());
    }

    private static Field insetsField(String name) {
        return Fields.declaredField(awtInsetsClass, name);
    }

    private static Method componentMethod(String name) {
        return ReflectionUtil.getMethod(awtComponentClass, name, new Class<?>[0]);
    }

    /**
     * Returns {@link Insets} around the area of this panel.
     */
    public Insets insets() {
        Method getInsets = ReflectionUtil.getMethod(awtContainerClass, "getInsets", new Class<?>[0]);
        Object insets = ReflectionUtil.invoke(fxPanel, getInsets, new Object[0]);
        Field top = insetsField("top");
        Field bottom = insetsField("bottom");
        Field left = insetsField("left");
        Field right = insetsField("right");
        // JavaFX Insets takes top, right, bottom, left, so the AWT fields are read and passed in
        // that order.
        int topValue = (int) Fields.value(insets, top);
        int rightValue = (int) Fields.value(insets, right);
        int bottomValue = (int) Fields.value(insets, bottom);
        int leftValue = (int) Fields.value(insets, left);
        return new Insets(topValue, rightValue, bottomValue, leftValue);
    }

    /**
     * Returns the first ancestor of this panel that's a window.
     */
    public Object windowAncestor() {
        Method getWindowAncestor = ReflectionUtil.getMethod(swingUtilsClass, "getWindowAncestor",
                                                     new Class<?>[]{awtComponentClass});
        // The receiver is null because getWindowAncestor is static. The result is null when the
        // panel has no window ancestor.
        return ReflectionUtil.invoke(null, getWindowAncestor, new Object[]{fxPanel});
    }

    /**
     * Returns {@link Point} location of this panel in the window.
     */
    public Point locationInWindow() {
        Method isShowing = componentMethod("isShowing");
        boolean showing = (boolean) ReflectionUtil.invoke(fxPanel, isShowing, new Object[0]);
        // AWT getLocationOnScreen throws when the component is not showing, so an empty point is
        // returned first. An empty point is also returned when there is no parent.
        if (!showing) {
            return Point.empty();
        }

        Method getParent = componentMethod("getParent");
        Object componentParent = ReflectionUtil.invoke(fxPanel, getParent, new Object[0]);
        if (componentParent == null) {
            return Point.empty();
        }

        // The location is taken relative to the outermost component below the window, not the
        // window itself. For example, the panel at screen (310, 240) and the container at (300,
        // 200) give (10, 40).
        Object container = topLevelContainerOf(componentParent);

        Method getLocationOnScreen = componentMethod("getLocationOnScreen");
        Object componentLocation = ReflectionUtil.invoke(fxPanel, getLocationOnScreen, new Object[0]);
        getLocationOnScreen = componentMethod("getLocationOnScreen");
        Object containerLocation = ReflectionUtil.invoke(container, getLocationOnScreen, new Object[0]);

        Field x = Fields.declaredField(awtPointClass, "x");
        Field y = Fields.declaredField(awtPointClass, "y");
        int componentLocationX = (int) Fields.value(componentLocation, x);
        int componentLocationY = (int) Fields.value(componentLocation, y);
        int containerLocationX = (int) Fields.value(containerLocation, x);
        int containerLocationY = (int) Fields.value(containerLocation, y);
        int newX = componentLocationX - containerLocationX;
        int newY = componentLocationY - containerLocationY;

        return Point.of(newX, newY);
    }

    /**
     * Finds a top level container of the given component.
     */
    private static Object topLevelContainerOf(Object component) {
        Method getParent = componentMethod("getParent");
        Object componentParent = ReflectionUtil.invoke(component, getParent, new Object[0]);
        // The walk goes up until the parent is null or a Window, and it returns the component at
        // that level.
        if (componentParent == null ||
                awtWindowClass.isAssignableFrom(componentParent.getClass())) {
            return component;
        } else {
            return topLevelContainerOf(componentParent);
        }
    }
}
