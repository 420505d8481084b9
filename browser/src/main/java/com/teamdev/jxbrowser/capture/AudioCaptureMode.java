package com.teamdev.jxbrowser.capture;

/**
 * Whether a capture session also captures the audio of its source.
 */
public enum AudioCaptureMode {

    /**
     * The audio of the source is captured with its picture.
     */
    CAPTURE,

    /**
     * Only the picture of the source is captured.
     */
    IGNORE
}
