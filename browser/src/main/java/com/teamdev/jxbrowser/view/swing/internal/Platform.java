package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.FocusRequest;
import com.teamdev.jxbrowser.view.swing.internal.java9.PlatformImpl;

import java.awt.Image;
import java.awt.event.FocusEvent;

/**
 * What the Swing view does differently from one Java version to another.
 */
public abstract class Platform {

    private static final Platform INSTANCE = new PlatformImpl();

    public static Platform getInstance() {
        return INSTANCE;
    }

    /**
     * Tells whether AWT scales components by the display's scale factor itself. It does from
     * Java 9 on, so coordinates go to the browser unscaled and frames are drawn scaled down.
     */
    public boolean isDpiAware() {
        return true;
    }

    /**
     * Returns an image that shows {@code variant} on displays of its resolution and
     * {@code base} elsewhere.
     */
    public abstract Image createMultiResolutionImage(Image base, Image variant);

    /**
     * Returns why a component gained focus: by traversal forward or backward, or unspecified.
     */
    public abstract FocusRequest.Cause focusGainedCause(FocusEvent focusGainedEvent);
}
