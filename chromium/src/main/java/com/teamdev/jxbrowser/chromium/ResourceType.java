package com.teamdev.jxbrowser.chromium;

/**
 * Defines the object's resource type.
 */
public enum ResourceType {

    /**
     * Used to indicate a main Frame.
     */
    MAIN_FRAME(0),
    /**
     * Used to indicate a subframe.
     */
    SUB_FRAME(1),
    /**
     * Used to indicate a CSS stylesheet.
     */
    STYLESHEET(2),
    /**
     * Used to indicate a script.
     */
    SCRIPT(3),
    /**
     * Used to indicate an image.
     */
    IMAGE(4),
    /**
     * Used to indicate a font.
     */
    FONT_RESOURCE(5),
    /**
     * Used to indicate a sub resource.
     */
    SUB_RESOURCE(6),
    /**
     * Used to indicate an object(embed).
     */
    OBJECT(7),
    /**
     * Used to indicate a media resource.
     */
    MEDIA(8),
    /**
     * Used to indicate a worker.
     */
    WORKER(9),
    /**
     * Used to indicate a shared worker.
     */
    SHARED_WORKER(10),
    /**
     * Used to indicate a prefetch request.
     */
    PREFETCH(11),
    /**
     * Used to indicate a favicon.
     */
    FAVICON(12),
    /**
     * Used to indicate an XMLHttpRequest.
     */
    XHR(13),
    /**
     * Used to indicate a ping request.
     */
    PING(14),
    /**
     * Used to indicate a service worker.
     */
    SERVICE_WORKER(15),
    /**
     * Marks the last resource type value.
     */
    LAST_TYPE(16);

    /**
     * Returns the resource type for the specified value.
     *
     * @throws IllegalArgumentException if value is not supported.
     */
    public static ResourceType valueOf(int value) {
        // Matches on the stored value field, not on ordinal(). Reordering the constants therefore
        // leaves the int mapping unchanged.
        for (ResourceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Unknown values throw instead of returning null. For example, -1 or 17 fail, while 16
        // maps to LAST_TYPE.
        throw new IllegalArgumentException("Unsupported value: " + value);
    }

    /**
     * Only read by valueOf(int).
     */
    private final int value;

    ResourceType(int value) {
        this.value = value;
    }

}
