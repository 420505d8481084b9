package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Size;

/**
 * Compares points and sizes that went through a scale factor and back, where rounding may move
 * each value by a pixel.
 */
public final class ApproximateBounds {

    /**
     * The largest difference of two values that are taken as equal.
     */
    private static final int TOLERANCE = 1;

    private ApproximateBounds() {
    }

    public static boolean fuzzyEqual(Point first, Point second) {
        return fuzzyEqual(first.x(), second.x()) && fuzzyEqual(first.y(), second.y());
    }

    public static boolean fuzzyEqual(Size first, Size second) {
        return fuzzyEqual(first.width(), second.width())
                && fuzzyEqual(first.height(), second.height());
    }

    private static boolean fuzzyEqual(int first, int second) {
        return Math.abs(first - second) <= TOLERANCE;
    }
}
