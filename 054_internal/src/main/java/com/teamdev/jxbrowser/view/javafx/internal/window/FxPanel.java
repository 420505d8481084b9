package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.internal.AwtHelperLibrary;
import com.teamdev.jxbrowser.ui.Point;

import java.util.Optional;

import javafx.embed.swing.JFXPanel;
import javafx.stage.Window;

/**
 * The Swing panel that hosts a JavaFX scene, when the scene is hosted in one: its native window
 * and its place in that window.
 */
public final class FxPanel {

    private final JFXPanel panel;

    private FxPanel(JFXPanel panel) {
        this.panel = panel;
    }

    /**
     * The panel that hosts the scene of the window, if one does.
     */
    public static Optional<FxPanel> findFor(Window window) {
        return com.teamdev.jxbrowser.view.javafx.internal.Platform.instance()
                                                                  .getEmbeddedOuter(window)
                                                                  .filter(JFXPanel.class::isInstance)
                                                                  .map(outer -> new FxPanel((JFXPanel) outer));
    }

    /**
     * The point in the window's scene as a point in the panel's native window: the scene starts
     * at the panel's place in that window.
     */
    public static Point inWindowPoint(Window window, double height, Point inScene) {
        return findFor(window).map(panel -> panel.offset(inScene)).orElse(inScene);
    }

    /**
     * The point in a node of the window's scene corrected for a scene hosted in a panel.
     */
    public static Point localPoint(NativeAwareWindow window, Point point) {
        if (window == null) {
            return point;
        }
        return findFor(window.toolkitWindow()).map(panel -> panel.insetsOffset(point))
                                              .orElse(point);
    }

    /**
     * The native identifier of the Swing window that holds the panel.
     */
    public Optional<Long> awtWindowId() {
        java.awt.Window awtWindow = javax.swing.SwingUtilities.getWindowAncestor(panel);
        if (awtWindow == null) {
            return Optional.empty();
        }
        long handle = AwtHelperLibrary.instance().getWindowHandle(awtWindow);
        return handle == 0 ? Optional.empty() : Optional.of(handle);
    }

    private Point offset(Point point) {
        if (!panel.isShowing()) {
            return point;
        }
        java.awt.Point location = javax.swing.SwingUtilities.convertPoint(
                panel, 0, 0, javax.swing.SwingUtilities.getRoot(panel));
        return insetsOffset(Point.of(point.x() + location.x, point.y() + location.y));
    }

    private Point insetsOffset(Point point) {
        java.awt.Insets insets = panel.getInsets();
        return Point.of(point.x() + insets.left, point.y() + insets.top);
    }
}
