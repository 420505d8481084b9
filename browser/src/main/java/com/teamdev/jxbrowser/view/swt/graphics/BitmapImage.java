package com.teamdev.jxbrowser.view.swt.graphics;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Size;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Converts {@link Bitmap} to <b>SWT</b> {@link Image}.
 *
 * <p>The <b>SWT</b> {@link Device} passed to this class is used to create the resulting image.
 */
public final class BitmapImage extends com.teamdev.jxbrowser.view.graphics.BitmapImage<Image> {

    /**
     * A pad of 1 means rows have no padding. Pixels must hold exactly width * height * 4 bytes, so
     * a 10x2 bitmap needs 80 bytes.
     */
    private static final int SCANLINE_PAD = 1;
    private static final int DEPTH = 32;
    private final Device device;

    /**
     * Converts the given {@link Bitmap} to an instance of the {@link Image}.
     */
    public static Image toToolkit(Device device, Bitmap bitmap) {
        return new BitmapImage(device, bitmap).toolkitImage();
    }

    /**
     * Creates a new instance of this class.
     */
    private BitmapImage(Device device, Bitmap bitmap) {
        super(bitmap);
        this.device = Preconditions.checkNotNull(device);
    }

    @Override
    protected Image createImage() {
        Bitmap bitmap = bitmap();
        Size size = bitmap.size();
        int width = size.width();
        int height = size.height();
        ImageData imageData = createImageData(width, height, bitmap.pixels());
        return new Image(device, imageData);
    }

    private static ImageData createImageData(int width, int height, byte[] pixels) {
        // Each pixel is a 32-bit word. Blue is the top byte, green the next, and red the third.
        // The low byte has no mask and is ignored.
        PaletteData palette = new PaletteData(PaletteMask.RED.value, PaletteMask.GREEN.value, PaletteMask.BLUE.value);
        return new ImageData(width, height, DEPTH, palette, SCANLINE_PAD, pixels);
    }

    private enum PaletteMask {
        RED(0x0000FF00),
        GREEN(0x00FF0000),
        BLUE(0xFF000000);

        private final int value;

        PaletteMask(int value) {
            this.value = value;
        }
    }
}
