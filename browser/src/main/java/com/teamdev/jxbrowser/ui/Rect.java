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

    static Rect of(int x, int y, int width, int height) {
        return of(Point.of(x, y), Size.of(width, height));
    }

    /**
     * A rectangle of the size at the origin.
     */
    static Rect of(Size size) {
        return of(Point.of(0, 0), size);
    }

    /**
     * A rectangle of the width and height at the origin.
     */
    static Rect of(int width, int height) {
        return of(0, 0, width, height);
    }

    default Point origin() {
        return cast().getOrigin();
    }

    default Size size() {
        return cast().getSize();
    }

    default int x() {
        return origin().x();
    }

    default int y() {
        return origin().y();
    }

    default int width() {
        return size().width();
    }

    default int height() {
        return size().height();
    }

    private com.teamdev.jxbrowser.ui.internal.rpc.Rect cast() {
        return (com.teamdev.jxbrowser.ui.internal.rpc.Rect) this;
    }

    /**
     * The empty rectangle at the origin.
     */
    static Rect empty() {
        return of(0, 0, 0, 0);
    }
}
