package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Provides the sizes for the specified {@link Rectangle} according to which the DPI scale is computed.
 * <p>
 * This class is designed to correctly handle the borders between the monitors.
 * Also, the class unifies the behavior of detection of the rectangle DPI scale factor between OS.
 */
final class DpiAwareRectangle {
    /**
     * 96 DPI corresponds to 100% zoom.
     */
    private static final double DPI_ZOOM_100 = 96d;

    private final Rectangle original;
    private final Display display;

    /**
     * The scale factor determined by a system.
     */
    private final double systemScaleFactor;

    private Double scaleFactor;

    /**
     * @param original the original {@link Rectangle} to be scaled by this class.
     * @param display  the {@link Display} which considered as the default {@code monitor}.
     */
    DpiAwareRectangle(Rectangle original, Display display, double systemScaleFactor) {
        this.original = Preconditions.checkNotNull(original);
        this.display = Preconditions.checkNotNull(display);
        this.systemScaleFactor = systemScaleFactor;
    }

    /** @return {@code scale} of {@link Rectangle#x} **/
    int x() {
        return scale(original.x);
    }

    /** @return {@code scale} of {@link Rectangle#y} **/
    int y() {
        return scale(original.y);
    }

    /** @return {@code scale} of {@link Rectangle#width} **/
    int width() {
        return scale(original.width);
    }

    /** @return {@code scale} of {@link Rectangle#height} **/
    int height() {
        return scale(original.height);
    }

    /**
     * Each value is rounded on its own. For example, a factor of 1.25 turns x = 3 into 3.75, which
     * rounds to 4.
     */
    private int scale(int original) {
        return (int) Math.round(
                original * scaleFactor().doubleValue()
        );
    }

    /** @return the scale factor for the specified {@link Rectangle}. **/
    private Double scaleFactor() {
        // Computed once and cached. Later changes to the property or to the DPI are not picked up.
        if (scaleFactor == null) {
            // When the property is set, factor = property / system factor. For example, 1.0 / 2.0
            // = 0.5.
            scaleFactor = SwtAutoScaleProperty
                    .doubleValue()
                    .map(doubleValue -> doubleValue / systemScaleFactor)
                    .orElseGet(() -> {
                        if (Platform.hasImprovedDpiSupport()) {
                            // Rounds the system factor to the nearest whole number, with halves
                            // going down because of the ulp. For example, 1.5 gives 1 / 1.5 ≈
                            // 0.667, 1.75 gives 2 / 1.75 ≈ 1.143 and 2.0 gives 1.0.
                            return Math.round(systemScaleFactor - Math.ulp(systemScaleFactor)) / systemScaleFactor;
                        }
                        // Otherwise the factor is 96 over the horizontal DPI. For example, 144 DPI
                        // gives 0.667.
                        return DPI_ZOOM_100 / display.getDPI().x;
                    });
        }
        return scaleFactor;
    }
}
