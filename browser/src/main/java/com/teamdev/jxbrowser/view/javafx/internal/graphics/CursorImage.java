/*
 * Converts a Bitmap of four-byte BGRA pixels into a JavaFX Image for use as a cursor, through the
 * BitmapImage base class and its createImage hook. The canvas size comes from the bitmap alone,
 * except on Windows, where it grows to at least the size ImageCursor.getBestSize suggests. The
 * bitmap is then written into the top-left corner, and any extra canvas area is left unwritten.
 */
package com.teamdev.jxbrowser.view.javafx.internal.graphics;

import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.graphics.BitmapImage;

import java.nio.ByteBuffer;

import javafx.geometry.Dimension2D;
import javafx.scene.ImageCursor;
import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;

/**
 * Constructs JavaFX cursor image from an image buffer.
 */
public final class CursorImage extends BitmapImage<Image> {

    /**
     * Non-premultiplied BGRA with one byte per channel, which is why every row stride in this
     * class is width times four.
     */
    private static final PixelFormat<ByteBuffer> PIXEL_FORMAT =
            (PixelFormat<ByteBuffer>) PixelFormat.getByteBgraInstance();

    public static Image toToolkit(Bitmap bitmap) {
        return new CursorImage(bitmap).toolkitImage();
    }

    private CursorImage(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    protected Image createImage() {
        WritableImage cursorImage = createWritableImage();
        drawCursor(cursorImage);
        return cursorImage;
    }

    /**
     * getBestSize returns doubles, and the cast truncates any fraction toward zero.
     */
    private Size preferredSize() {
        Dimension2D bestCursorSize = ImageCursor.getBestSize(bitmapWidth(), bitmapHeight());
        int preferredWidth = (int) bestCursorSize.getWidth();
        int preferredHeight = (int) bestCursorSize.getHeight();
        return Size.of(preferredWidth, preferredHeight);
    }

    private WritableImage createWritableImage() {
        Size preferredSize = preferredSize();
        WritableImage cursorImage;
        if (Environment.isWindows()) {
            // Taking the larger value on each axis means the bitmap is never clipped: a 20x20
            // bitmap with a best size of 32x32 gives a 32x32 canvas, while a best size of 16x16
            // keeps it at 20x20.
            int maxWidth = Math.max(bitmapWidth(), preferredSize.width());
            int maxHeight = Math.max(bitmapHeight(), preferredSize.height());
            cursorImage = new WritableImage(maxWidth, maxHeight);
        } else {
            cursorImage = new WritableImage(bitmapWidth(), bitmapHeight());
        }
        return cursorImage;
    }

    private void drawCursor(WritableImage cursorImage) {
        byte[] pixels = bitmap().pixels();
        PixelWriter pixelWriter = cursorImage.getPixelWriter();

        // Only the bitmap's own area is written, using a stride of bitmapWidth*4 bytes, for
        // example 80 bytes per row at width 20.
        pixelWriter.setPixels(0, 0, bitmapWidth(), bitmapHeight(),
                              PIXEL_FORMAT, pixels, 0, bitmapWidth() * 4);
    }

    private int bitmapWidth() {
        return bitmap().size().width();
    }

    private int bitmapHeight() {
        return bitmap().size().height();
    }
}
