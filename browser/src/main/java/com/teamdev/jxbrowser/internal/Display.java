package com.teamdev.jxbrowser.internal;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

/**
 * A display that a view's window is on: its identifier, as the engine knows it, and its scale
 * factor.
 */
public final class Display {

    private final String id;
    private final double scaleFactor;

    public Display(String id, double scaleFactor) {
        this.id = id;
        this.scaleFactor = scaleFactor;
    }

    public static Display newInstance(String id, double scaleFactor) {
        return new Display(id, scaleFactor);
    }

    /**
     * Returns the machine's default screen, which a view assumes until its window is found on a
     * display; without a screen, a display of scale factor 1 with an empty identifier.
     */
    public static Display primaryDisplay() {
        if (GraphicsEnvironment.isHeadless()) {
            return new Display("", 1.0);
        }
        GraphicsDevice device =
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        GraphicsConfiguration configuration = device.getDefaultConfiguration();
        return new Display(device.getIDstring(),
                           configuration.getDefaultTransform().getScaleX());
    }

    public String id() {
        return id;
    }

    public double scaleFactor() {
        return scaleFactor;
    }
}
