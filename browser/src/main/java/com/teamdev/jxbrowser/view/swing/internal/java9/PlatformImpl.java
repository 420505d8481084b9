/*
 * Provides the Java 9+ versions of two platform hooks. One builds a two-variant multi-resolution
 * image by looking up the JDK class reflectively, and falls back to the base image when module
 * access is denied. The other derives a focus cause by scanning the focus event's text for its
 * traversal direction.
 */
package com.teamdev.jxbrowser.view.swing.internal.java9;

import com.teamdev.jxbrowser.browser.internal.rpc.FocusRequest;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.view.swing.internal.Platform;

import java.awt.Image;
import java.awt.event.FocusEvent;
import java.lang.reflect.Constructor;

/**
 * {@code Platform} extensions for Java 9 or later.
 */
public final class PlatformImpl extends Platform {

    @Override
    public Image createMultiResolutionImage(Image base, Image variant) {
        String className = "java.awt.image.BaseMultiResolutionImage";
        try {
            Constructor<?> constructor = ReflectionUtil.getConstructor(className, Image[].class);
            // The constructor's single parameter is an Image array, so the array is wrapped in an
            // Object array to pass it as one argument.
            return (Image) ReflectionUtil.newInstance(constructor,
                                                      new Object[]{new Image[]{base, variant}});
        } catch (IllegalAccessError e) {
            Logger.error("The drag image may look incorrect. " +
                         "Export `java.desktop/java.awt.image` to ALL-UNNAMED or `jxbrowser` module");
            Logger.error(e.getMessage(), e);
            // Falling back keeps the drag image usable at a single resolution.
            return base;
        }
    }

    /**
     * Since JDK 9 component gets the reason and change in
     * FocusEvent.toString() see
     * {@link java.awt.event.FocusEvent#paramString()}
     */
    @Override
    public FocusRequest.Cause focusGainedCause(FocusEvent focusGainedEvent) {
        String eventText = focusGainedEvent.toString();
        // The trailing bracket makes the match stop at the end of the cause value, so a longer
        // cause name sharing this prefix is not taken as a match.
        if (eventText.contains("cause=TRAVERSAL_FORWARD]")) {
            return FocusRequest.Cause.TRAVERSAL_FORWARD;
        } else if (eventText.contains("cause=TRAVERSAL_BACKWARD]")) {
            return FocusRequest.Cause.TRAVERSAL_BACKWARD;
        }
        // Any other cause, such as a mouse click, is reported as unspecified.
        return FocusRequest.Cause.FOCUS_CASE_UNSPECIFIED;
    }
}
