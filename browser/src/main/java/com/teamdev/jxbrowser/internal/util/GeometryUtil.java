package com.teamdev.jxbrowser.internal.util;

import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.internal.Geometry;

/**
 * Makes the library's points and rectangles from a toolkit's pixel coordinates, and converts them
 * from device to logical pixels with a display's scale factor.
 */
public final class GeometryUtil {

    private GeometryUtil() {
    }

    /**
     * A color of the channels, each from 0 to 1.
     */
    public static Color makeColor(float red, float green, float blue, float alpha) {
        return Color.rgba(red, green, blue, alpha);
    }

    public static Point makePoint(int x, int y) {
        return Point.of(x, y);
    }

    public static Rect makeRect(int x, int y, int width, int height) {
        return Rect.of(x, y, width, height);
    }

    public static Rect makeRect(double x, double y, double width, double height) {
        return Geometry.newRect(x, y, width, height);
    }

    public static Point scaleDown(Point point, double scaleFactor) {
        return Geometry.scaleDown(point, scaleFactor);
    }

    public static Rect scaleDown(Rect rect, double scaleFactor) {
        return Geometry.scaleDown(rect, scaleFactor);
    }
}
