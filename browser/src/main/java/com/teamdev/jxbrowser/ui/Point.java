package com.teamdev.jxbrowser.ui;

/**
 * A point in pixels.
 */
public interface Point {

    static Point of(int x, int y) {
        return com.teamdev.jxbrowser.ui.internal.rpc.Point.newBuilder().setX(x).setY(y).build();
    }

    /**
     * Returns the point (0, 0).
     */
    static Point empty() {
        return of(0, 0);
    }

    default int x() {
        return cast().getX();
    }

    default int y() {
        return cast().getY();
    }

    private com.teamdev.jxbrowser.ui.internal.rpc.Point cast() {
        return (com.teamdev.jxbrowser.ui.internal.rpc.Point) this;
    }
}
