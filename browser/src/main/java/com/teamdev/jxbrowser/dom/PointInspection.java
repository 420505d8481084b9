package com.teamdev.jxbrowser.dom;

/**
 * What a page holds at a point: the link and the image there.
 */
public interface PointInspection {

    /**
     * The absolute URL of the link at the point, or an empty string.
     */
    default String absoluteLinkUrl() {
        return cast().getAbsoluteLinkUrl();
    }

    /**
     * The absolute URL of the image at the point, or an empty string.
     */
    default String absoluteImageUrl() {
        return cast().getAbsoluteImageUrl();
    }

    private com.teamdev.jxbrowser.frame.internal.rpc.PointInspection cast() {
        return (com.teamdev.jxbrowser.frame.internal.rpc.PointInspection) this;
    }
}
