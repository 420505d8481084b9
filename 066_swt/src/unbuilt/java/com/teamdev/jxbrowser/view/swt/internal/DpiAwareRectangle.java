package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Applies {@link SwtAutoScaleProperty} and {@link Display#getDPI} to calculate and
 * return the actual bounds to provide the correct DPI behavior for SWT.
 *
 * <p>The correct bounds calculated with respect to the DPI scale factor
 * of the current {@link Display} and {@link SwtAutoScaleProperty}.
 */
final class DpiAwareRectangle {

    /**
     * 100% zoom factor for dpi value.
     *
     * <p>Without the auto scale property the scale factor is calculated as following:
     * {@code 96.0 / Display#getDPI().x}.
     */
    private static final double DPI_ZOOM_100 = 96.0;

    private final Rectangle original;
    private final Display display;
    private final double systemScaleFactor;
    /**
     * The boxed value is null until first use. It is then computed once and cached, so later DPI
     * or property changes are not seen.
     */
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

    private int scale(int original) {
        // With the DPI path and a DPI of 192, the factor is 96 / 192 = 0.5, so a width of 801
        // becomes 400.5 and rounds to 401.
        return (int) Math.round(original * scaleFactor());
    }

    private Double scaleFactor() {
        if (scaleFactor == null) {
            // When the auto-scale property is set it wins over DPI. The factor is the property
            // divided by the system scale factor.
            scaleFactor = SwtAutoScaleProperty.doubleValue().map(scaleProperty -> scaleProperty / systemScaleFactor)
                          .orElseGet(() -> DPI_ZOOM_100 / display.getDPI().x);
        }
        return scaleFactor;
    }
}
