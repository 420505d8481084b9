/*
 * Converts the browser's cursor-change events into AWT cursors. getCursor branches on the event's
 * cursor case. A standard cursor is looked up in a fixed table of AWT predefined cursors; if it
 * isn't there, it is built from a bundled image resource, or the default cursor is used. A custom
 * cursor is built from its four-byte-per-pixel bitmap: the bitmap is cropped on Windows, stretched
 * to the toolkit's best cursor size, and its hotspot is moved in proportion. The only shared state
 * is the read-only table, filled once when the class loads.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.internal.CursorUtil;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;
import com.teamdev.jxbrowser.ui.internal.rpc.Cursor;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;
import com.teamdev.jxbrowser.ui.internal.rpc.CustomCursor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Utilities for working with {@link Cursor}.
 */
final class SwingCursorUtil {

    /**
     * Maps browser cursor types to AWT predefined cursor constants. A type that is absent here
     * falls through to the image-resource lookup.
     */
    private static final Map<CursorType, Integer> knownCursorTypes;

    static {
        HashMap<CursorType, Integer> cursorTypes = new HashMap<>();
        cursorTypes.put(CursorType.POINTER, java.awt.Cursor.DEFAULT_CURSOR);
        cursorTypes.put(CursorType.CROSS, java.awt.Cursor.CROSSHAIR_CURSOR);
        cursorTypes.put(CursorType.HAND, java.awt.Cursor.HAND_CURSOR);
        cursorTypes.put(CursorType.WAIT, java.awt.Cursor.WAIT_CURSOR);
        cursorTypes.put(CursorType.I_BEAM, java.awt.Cursor.TEXT_CURSOR);
        cursorTypes.put(CursorType.NORTH_RESIZE, java.awt.Cursor.N_RESIZE_CURSOR);
        cursorTypes.put(CursorType.EAST_RESIZE, java.awt.Cursor.E_RESIZE_CURSOR);
        cursorTypes.put(CursorType.SOUTH_RESIZE, java.awt.Cursor.S_RESIZE_CURSOR);
        cursorTypes.put(CursorType.WEST_RESIZE, java.awt.Cursor.W_RESIZE_CURSOR);
        cursorTypes.put(CursorType.NORTH_EAST_RESIZE, java.awt.Cursor.NE_RESIZE_CURSOR);
        cursorTypes.put(CursorType.SOUTH_EAST_RESIZE, java.awt.Cursor.SE_RESIZE_CURSOR);
        cursorTypes.put(CursorType.NORTH_WEST_RESIZE, java.awt.Cursor.NW_RESIZE_CURSOR);
        cursorTypes.put(CursorType.SOUTH_WEST_RESIZE, java.awt.Cursor.SW_RESIZE_CURSOR);
        // AWT has no two-way resize constants, so each two-way type reuses one of its one-way
        // directions.
        cursorTypes.put(CursorType.NORTH_SOUTH_RESIZE, java.awt.Cursor.N_RESIZE_CURSOR);
        cursorTypes.put(CursorType.EAST_WEST_RESIZE, java.awt.Cursor.E_RESIZE_CURSOR);
        cursorTypes.put(CursorType.NORTH_EAST_SOUTH_WEST_RESIZE, java.awt.Cursor.NE_RESIZE_CURSOR);
        cursorTypes.put(CursorType.NORTH_WEST_SOUTH_EAST_RESIZE, java.awt.Cursor.NW_RESIZE_CURSOR);
        // Wrapped as unmodifiable, so no caller can change the table after class initialization.
        knownCursorTypes = Collections.unmodifiableMap(cursorTypes);
    }

    /**
     * Returns a cursor represented as java.awt.Cursor instance for the {@link CursorChanged}.
     *
     * @param event the event to obtain a cursor for
     * @return a cursor represented as java.awt.Cursor instance for the {@link CursorChanged}
     */
    static java.awt.Cursor getCursor(CursorChanged event) {
        CursorChanged.CursorCase cursorCase = event.getCursorCase();
        if (cursorCase == CursorChanged.CursorCase.STANDARD) {
            return getStandardCursor(event.getStandard());
        } else if (cursorCase == CursorChanged.CursorCase.CUSTOM) {
            return createCustomCursor(event.getCustom());
        }
        // Any case other than STANDARD or CUSTOM, such as an unset cursor, ends here with an
        // exception.
        throw new IllegalArgumentException("Cursor case not supported: " + cursorCase.name());
    }

    @SuppressWarnings("MagicConstant")
    private static java.awt.Cursor getStandardCursor(Cursor cursor) {
        CursorType cursorType = cursor.getType();
        // A mapped type becomes the matching AWT predefined cursor; an unmapped type takes the
        // resource-based cursor.
        return Optional.ofNullable(knownCursorTypes.get(cursorType))
                .map(java.awt.Cursor::getPredefinedCursor)
                .orElse(getCursorFromResource(cursorType));
    }

    private static java.awt.Cursor getCursorFromResource(CursorType cursorType) {
        // Without a resource for the type, the method returns the AWT default cursor.
        Optional<URL> cursorResource = CursorUtil.cursorResource(cursorType);
        if (cursorResource.isPresent()) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Image image = toolkit.getImage(cursorResource.get());

            // When no hotspot is known for the type, it defaults to (0, 0), the image's top-left
            // corner.
            Point hotSpot = CursorUtil.cursorHotspot(cursorType)
                    .map(point -> new Point(point.x(), point.y()))
                    .orElse(new Point());
            // The enum name serves as the cursor's accessible name.
            return toolkit.createCustomCursor(image, hotSpot, cursorType.name());
        }
        return java.awt.Cursor.getDefaultCursor();
    }

    /**
     * Creates a custom cursor from the provided instance of {@link CustomCursor}.
     *
     * <p>We use the method getBestCursorSize of {@link Toolkit} to obtain the size that is
     * valid for the cursors and scale the cursor image to that size when it differs.
     */
    private static java.awt.Cursor createCustomCursor(CustomCursor customCursor) {
        Bitmap bitmap = customCursor.getBitmap();
        // Bytes come in groups of four per pixel, ordered blue, green, red, alpha, as the
        // unpacking loop below reads them.
        byte[] pixels = bitmap.getPixels().toByteArray();
        int width = bitmap.getSize().getWidth();
        int height = bitmap.getSize().getHeight();

        // The toolkit may return a size that differs from the bitmap's, and that size drives the
        // cropping and scaling below.
        Dimension bestCursorSize = Toolkit.getDefaultToolkit()
                                          .getBestCursorSize(width, height);

        int preferredWidth = bestCursorSize.width;
        int preferredHeight = bestCursorSize.height;
        int[] intPixels = new int[pixels.length / 4];
        int index = 0;

        // Each pixel is packed into an ARGB int. For example, bytes 0x10, 0x20, 0x30, 0xFF become
        // 0xFF302010.
        for (int idx = 0; idx < pixels.length; idx += 4) {
            // Masking with 0xFF keeps a byte such as 0xFF from sign-extending to -1 before the
            // shift.
            int alpha = pixels[idx + 3] & 0xFF;
            int red = pixels[idx + 2] & 0xFF;
            int green = pixels[idx + 1] & 0xFF;
            int blue = pixels[idx] & 0xFF;
            intPixels[index++] = alpha << 24 | red << 16 | green << 8 | blue;
        }

        BufferedImage cursorImage;

        // On Windows the image keeps only the top-left region that fits in both sizes. A 48x48
        // bitmap with a best size of 32x32 gives a 32x32 image.
        if (Environment.isWindows()) {
            int minWidth = Math.min(width, preferredWidth);
            int minHeight = Math.min(height, preferredHeight);
            cursorImage = new BufferedImage(minWidth, minHeight, BufferedImage.TYPE_INT_ARGB);
            // If the bitmap is narrower or shorter than the preferred size, the image is filled
            // with fully transparent black, drawn beneath any existing pixels.
            if (width < preferredWidth || height < preferredHeight) {
                Graphics2D graphics = (Graphics2D) cursorImage.getGraphics();
                graphics.setColor(new Color(0, 0, 0, 0));
                graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER));
                graphics.fillRect(0, 0, preferredWidth, preferredHeight);
            }
        } else {
            cursorImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }

        // The row stride is the bitmap's full width even when the image is cropped. With width 48,
        // pixel (3, 2) reads index 3 + 2*48 = 99.
        for (int y = 0; y < cursorImage.getHeight(); ++y) {
            for (int x = 0; x < cursorImage.getWidth(); ++x) {
                cursorImage.setRGB(x, y, intPixels[x + y * width]);
            }
        }

        BufferedImage scaledCursorImage;
        // An image already at the best size is used as is; otherwise it is drawn stretched to that
        // size.
        if (width == preferredWidth && height == preferredHeight) {
            scaledCursorImage = cursorImage;
        } else {
            scaledCursorImage = new BufferedImage(preferredWidth, preferredHeight,
                                                  BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = (Graphics2D) scaledCursorImage.getGraphics();
            graphics.drawImage(cursorImage, 0, 0, preferredWidth, preferredHeight, null);
        }

        com.teamdev.jxbrowser.ui.internal.rpc.Point cursorHotspot = customCursor.getHotspot();
        // The hotspot is scaled by the ratio of the scaled size to the unscaled size, multiplying
        // first and using integer division. Hotspot (10, 5) in a 24x24 image scaled to 32x32
        // becomes (13, 6).
        return Toolkit.getDefaultToolkit()
                      .createCustomCursor(scaledCursorImage,
                                          new Point(cursorHotspot.getX()
                                                            * scaledCursorImage.getWidth()
                                                            / cursorImage.getWidth(),
                                                    cursorHotspot.getY()
                                                            * scaledCursorImage.getHeight()
                                                            / cursorImage.getHeight()),
                                          "customCursor");
    }
}
