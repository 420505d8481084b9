package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.ui.Rect;

import org.eclipse.swt.graphics.Point;

final class WindowedWidgetBounds {

    private final Rect inScreen;
    private final Rect inWindow;

    /**
     * The argument order (screen, then window) differs from the field order.
     */
    private WindowedWidgetBounds(Rect inScreen, Rect inWindow) {
        this.inWindow = inWindow;
        this.inScreen = inScreen;
    }

    /**
     * Calculates a {@code WindowedWidgetBounds} for a given {@link WindowedWidget}:
     * its DPI-aware bounds within the parent and its location on the screen.
     */
    static WindowedWidgetBounds calculateFor(WindowedWidget widget, double scaleFactor) {
        org.eclipse.swt.graphics.Rectangle bounds = widget.getBounds();
        org.eclipse.swt.widgets.Display widgetDisplay = widget.getDisplay();
        DpiAwareRectangle widgetBounds =
                new DpiAwareRectangle(bounds, widgetDisplay, scaleFactor);
        // The in-window rectangle uses the bounds scaled with the primary display's scale factor,
        // not the widget's own display.
        Rect locationInShell = Rect.of(widgetBounds.x(),
                                       widgetBounds.y(),
                                       widgetBounds.width(),
                                       widgetBounds.height());
        // The screen origin is the widget point (0, 0) mapped to display coordinates. Its size
        // reuses the DPI-aware width and height.
        Point locationOnScreen = widget.toDisplay(0, 0);
        Rect boundsInScreen = Rect.of(locationOnScreen.x,
                                      locationOnScreen.y,
                                      widgetBounds.width(),
                                      widgetBounds.height());
        return new WindowedWidgetBounds(boundsInScreen, locationInShell);
    }

    public Rect inScreen() {
        return inScreen;
    }

    public Rect inWindow() {
        return inWindow;
    }
}
