package com.teamdev.jxbrowser.ui;

/**
 * A rectangle: its origin and size in pixels.
 */
public interface Rect {

    static Rect of(Point origin, Size size) {
        return com.teamdev.jxbrowser.ui.internal.rpc.Rect.newBuilder()
                .setOrigin((com.teamdev.jxbrowser.ui.internal.rpc.Point) origin)
                .setSize((com.teamdev.jxbrowser.ui.internal.rpc.Size) size)
                .build();
    }

    default Point origin() {
        return cast().getOrigin();
    }

    default Size size() {
        return cast().getSize();
    }

    private com.teamdev.jxbrowser.ui.internal.rpc.Rect cast() {
        return (com.teamdev.jxbrowser.ui.internal.rpc.Rect) this;
    }
}
