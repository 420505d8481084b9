package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Scales a rectangle by the SWT auto-scale value relative to the system
 * scale factor or, if that value is not set, to the DPI of the display.
 */
final class DpiAwareRectangle {

    /**
     * 96 DPI corresponds to 100% zoom.
     */
    private static final double DPI_ZOOM_100 = 96.0;

    private final Rectangle original;
    private final Display display;
    private final double systemScaleFactor;
    private Double scaleFactor;

    DpiAwareRectangle(Rectangle original, Display display, double systemScaleFactor) {
        this.original = Preconditions.checkNotNull(original);
        this.display = Preconditions.checkNotNull(display);
        this.systemScaleFactor = systemScaleFactor;
    }

    int x() {
        return scale(original.x);
    }

    int y() {
        return scale(original.y);
    }

    int width() {
        return scale(original.width);
    }

    int height() {
        return scale(original.height);
    }

    /**
     * @param original non-scaled value
     * @return scaled value
     */
    private int scale(int original) {
        // Rounds half up. With a factor of 1.5, a width of 101 becomes 151.5, which rounds to 152.
        return (int) Math.round(original * scaleFactor().doubleValue());
    }

    /**
     * @return scale factor, computed once and then cached
     */
    private Double scaleFactor() {
        // With the auto-scale property set, the factor is property / systemScaleFactor, for
        // example 2.0 / 2.0 = 1.0. Otherwise it is 96 / horizontal DPI, for example 96 / 144 ≈
        // 0.667, so a width of 300 becomes 200. Later DPI changes are not seen once the factor is
        // cached.
        if (this.scaleFactor == null) {
            scaleFactor = SwtAutoScaleProperty.doubleValue()
                                              .map(aDouble -> aDouble / systemScaleFactor)
                                              .orElseGet(() ->
                                                                 DPI_ZOOM_100 / display.getDPI().x);
        }
        return scaleFactor;
    }
}
