package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Optional;

import javax.imageio.ImageIO;

/**
 * The images of the cursors that a toolkit has no cursor of its own for: one image a cursor type,
 * {@code cursors/<type in lower case>.png} beside this class, with its hotspot in its centre.
 */
public final class CursorUtil {

    private CursorUtil() {
    }

    /**
     * The image of the cursor type, if the library has one.
     */
    public static Optional<URL> cursorResource(CursorType cursorType) {
        String name = "cursors/" + cursorType.name().toLowerCase(Locale.ROOT) + ".png";
        return Optional.ofNullable(CursorUtil.class.getResource(name));
    }

    /**
     * The hotspot of the cursor type's image: its centre.
     */
    public static Optional<Point> cursorHotspot(CursorType cursorType) {
        return cursorResource(cursorType).flatMap(url -> {
            try {
                BufferedImage image = ImageIO.read(url);
                return image == null
                       ? Optional.empty()
                       : Optional.of(Point.of(image.getWidth() / 2, image.getHeight() / 2));
            } catch (IOException e) {
                return Optional.empty();
            }
        });
    }
}
