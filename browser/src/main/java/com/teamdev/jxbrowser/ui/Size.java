package com.teamdev.jxbrowser.ui;

/**
 * A size in pixels.
 */
public interface Size {

    static Size of(int width, int height) {
        return com.teamdev.jxbrowser.ui.internal.rpc.Size.newBuilder()
                .setWidth(width).setHeight(height).build();
    }

    default int width() {
        return cast().getWidth();
    }

    default int height() {
        return cast().getHeight();
    }

    default boolean isEmpty() {
        return width() <= 0 || height() <= 0;
    }

    private com.teamdev.jxbrowser.ui.internal.rpc.Size cast() {
        return (com.teamdev.jxbrowser.ui.internal.rpc.Size) this;
    }
}
