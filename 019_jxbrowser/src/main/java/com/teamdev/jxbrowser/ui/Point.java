package com.teamdev.jxbrowser.ui;

/**
 * A point in pixels.
 */
public interface Point {

    static Point of(int x, int y) {
        return com.teamdev.jxbrowser.ui.internal.rpc.Point.newBuilder().setX(x).setY(y).build();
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
