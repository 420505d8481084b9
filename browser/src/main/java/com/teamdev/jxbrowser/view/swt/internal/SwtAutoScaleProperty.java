package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.SystemProperties;

import java.util.Optional;

final class SwtAutoScaleProperty {

    private SwtAutoScaleProperty() {
    }

    private static final String NAME = "swt.autoScale";

    private enum DpiZoomLevel {

        MAX(1600),
        DEFAULT(100.0d),
        MIN(25.0d);

        private final double value;

        DpiZoomLevel(double value) {
            this.value = value;
        }
    }

    /**
     * Reads and validates the value of `swt.autoScale` System property as a double value.
     *
     * @return {@link Optional#empty()} if the property is not set, contains an original scaling
     *         factor otherwise; scaling factor will be a value between {@link DpiZoomLevel#MIN}
     *         (25%) and {@link DpiZoomLevel#MAX} (1600%)
     */
    static Optional<Double> doubleValue() {
        if (!SystemProperties.hasProperty(NAME)) {
            return Optional.empty();
        }

        String autoScale = System.getProperty(NAME);
        try {

            int autoScaleValue = Integer.parseInt(autoScale);
            // The percentage is clamped to 25..1600 and divided by 100, so "150" gives 1.5, "3000"
            // gives 16.0 and "10" gives 0.25.
            double scaleFactor = valueWithinBounds(autoScaleValue) / DpiZoomLevel.DEFAULT.value;
            return Optional.of(scaleFactor);

        } catch (NumberFormatException ignored) {
            // A value that is not an integer, such as "1.5" or "auto", is treated as if the
            // property were unset.
            return Optional.empty();
        }
    }

    private static double valueWithinBounds(int autoScaleValue) {
        return Math.max(Math.min(autoScaleValue, DpiZoomLevel.MAX.value),
                DpiZoomLevel.MIN.value);
    }
}
