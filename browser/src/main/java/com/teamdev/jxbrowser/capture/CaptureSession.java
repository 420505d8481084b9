package com.teamdev.jxbrowser.capture;

/**
 * A running capture of a screen, a window or a browser.
 */
public interface CaptureSession {

    /**
     * Stops the capture.
     */
    void stop();

    /**
     * Whether the capture is still running.
     */
    boolean isActive();
}
