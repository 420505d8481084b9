package com.teamdev.jxbrowser.view.javafx.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.internal.rpc.Size;
import javafx.scene.image.Image;
import org.junit.jupiter.api.Test;

/**
 * The window shows a page's favicon as a JavaFX image: the engine's BGRA pixels keep their colours.
 */
class BitmapImageTest {

    @Test
    void faviconPixelsKeepTheirColours() {
        byte[] bgra = {
                (byte) 0xFF, 0, 0, (byte) 0xFF,          // blue
                0, 0, (byte) 0xFF, (byte) 0xFF,          // red
                0, (byte) 0x80, 0, (byte) 0xFF           // half green
        };
        Bitmap favicon = com.teamdev.jxbrowser.ui.internal.rpc.Bitmap.newBuilder()
                .setSize(Size.newBuilder().setWidth(3).setHeight(1))
                .setPixels(ByteString.copyFrom(bgra))
                .build();

        Image image = BitmapImage.toToolkit(favicon);

        assertEquals(3, (int) image.getWidth());
        assertEquals(0xFF0000FF, image.getPixelReader().getArgb(0, 0));
        assertEquals(0xFFFF0000, image.getPixelReader().getArgb(1, 0));
        assertEquals(0xFF008000, image.getPixelReader().getArgb(2, 0));
    }
}
