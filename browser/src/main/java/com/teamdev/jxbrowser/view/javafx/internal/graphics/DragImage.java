/*
 * Converts a Bitmap of four-byte BGRA pixels into a JavaFX Image used during drag and drop. The
 * canvas matches the bitmap size exactly, and every pixel is written in one call.
 */
package com.teamdev.jxbrowser.view.javafx.internal.graphics;

import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.view.graphics.BitmapImage;

import java.nio.ByteBuffer;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

/**
 * Constructs JavaFX drag image from an image buffer.
 */
public final class DragImage extends BitmapImage<Image> {

    public static Image toToolkit(Bitmap bitmap) {
        return new DragImage(bitmap).toolkitImage();
    }

    private DragImage(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    protected Image createImage() {
        int width = bitmap().size().width();
        int height = bitmap().size().height();
        WritableImage image = new WritableImage(width, height);
        // On macOS the bytes are read as non-premultiplied alpha, and elsewhere as premultiplied.
        // The same bytes therefore show different colours wherever alpha is below 255.
        PixelFormat<ByteBuffer> pixelFormat = Environment.isMac()
                ? PixelFormat.getByteBgraInstance()
                : PixelFormat.getByteBgraPreInstance();
        // The row stride is width*4 bytes, for example 400 bytes for a 100-pixel-wide image.
        image.getPixelWriter().setPixels(0, 0, width, height,
                                         pixelFormat,
                                         bitmap().pixels(), 0,
                                         width * 4);
        return image;
    }
}
