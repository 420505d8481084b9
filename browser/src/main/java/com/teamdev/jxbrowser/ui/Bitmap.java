package com.teamdev.jxbrowser.ui;

/**
 * An image: its size and its pixels, four bytes each (BGRA).
 */
public interface Bitmap {

    default Size size() {
        return cast().getSize();
    }

    default byte[] pixels() {
        return cast().getPixels().toByteArray();
    }

    private com.teamdev.jxbrowser.ui.internal.rpc.Bitmap cast() {
        return (com.teamdev.jxbrowser.ui.internal.rpc.Bitmap) this;
    }
}
