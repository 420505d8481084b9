package com.teamdev.jxbrowser.view.javafx.graphics;

import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Size;
import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

/**
 * Turns a {@link Bitmap} of the library into a JavaFX image.
 */
public final class BitmapImage extends com.teamdev.jxbrowser.view.graphics.BitmapImage<Image> {

    /**
     * The JavaFX image of {@code bitmap}.
     */
    public static Image toToolkit(Bitmap bitmap) {
        return new BitmapImage(bitmap).toolkitImage();
    }

    private BitmapImage(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    protected Image createImage() {
        Bitmap bitmap = bitmap();
        Size size = bitmap.size();
        int width = size.width();
        int height = size.height();
        WritableImage image = new WritableImage(width, height);
        // The bitmap's pixels are four bytes each, in the order blue, green, red, alpha.
        image.getPixelWriter().setPixels(0, 0, width, height, PixelFormat.getByteBgraInstance(),
                                         bitmap.pixels(), 0, width * 4);
        return image;
    }
}
