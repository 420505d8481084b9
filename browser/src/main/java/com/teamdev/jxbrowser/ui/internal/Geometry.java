package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

/**
 * Makes points and rectangles from toolkit coordinates, and converts them between device and
 * logical pixels with a display's scale factor. Fractional values are rounded to the nearest
 * pixel.
 */
public final class Geometry {

    private Geometry() {
    }

    public static Point newPoint(double x, double y) {
        return Point.of(round(x), round(y));
    }

    public static Rect newRect(double x, double y, double width, double height) {
        return Rect.of(newPoint(x, y), Size.of(round(width), round(height)));
    }

    /**
     * Converts a point in device pixels to logical pixels.
     */
    public static Point scaleDown(Point point, double scaleFactor) {
        return newPoint(point.x() / scaleFactor, point.y() / scaleFactor);
    }

    public static Size scaleDown(Size size, double scaleFactor) {
        return Size.of(round(size.width() / scaleFactor), round(size.height() / scaleFactor));
    }

    public static Rect scaleDown(Rect rect, double scaleFactor) {
        return Rect.of(scaleDown(rect.origin(), scaleFactor), scaleDown(rect.size(), scaleFactor));
    }

    /**
     * Converts a point in logical pixels to device pixels.
     */
    public static Point scaleUp(Point point, double scaleFactor) {
        return newPoint(point.x() * scaleFactor, point.y() * scaleFactor);
    }

    public static Size scaleUp(Size size, double scaleFactor) {
        return Size.of(round(size.width() * scaleFactor), round(size.height() * scaleFactor));
    }

    public static Rect scaleUp(Rect rect, double scaleFactor) {
        return Rect.of(scaleUp(rect.origin(), scaleFactor), scaleUp(rect.size(), scaleFactor));
    }

    private static int round(double value) {
        return (int) Math.round(value);
    }
}
