/*
 * Turns browser cursor-change messages into SWT Cursor objects. getCursor branches on the message
 * case. Standard types are looked up in a fixed table of SWT system cursor constants, and types
 * outside that table reach a resource lookup that yields the arrow cursor. For the custom case,
 * the bitmap's BGRA bytes are repacked as ARGB ints and written into an SWT image sized against
 * the display's preferred cursor size. Each standard lookup creates a new Cursor, which as an SWT
 * resource must be disposed by whoever receives it.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged.CursorCase;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.internal.CursorUtil;
import com.teamdev.jxbrowser.ui.internal.rpc.Cursor.Type;
import com.teamdev.jxbrowser.ui.internal.rpc.CustomCursor;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

final class SwtCursorUtil {

    /**
     * Maps each supported standard type to its SWT.CURSOR_* constant; after class initialisation
     * it is read-only.
     */
    private static final Map<Type, Integer> KNOWN_CURSOR_TYPES;

    static {
        final HashMap<Type, Integer> knownCursorTypes = new HashMap<>();
        knownCursorTypes.put(Type.CROSS, SWT.CURSOR_CROSS);
        knownCursorTypes.put(Type.HAND, SWT.CURSOR_HAND);
        knownCursorTypes.put(Type.WAIT, SWT.CURSOR_WAIT);
        knownCursorTypes.put(Type.IBEAM, SWT.CURSOR_IBEAM);
        knownCursorTypes.put(Type.HELP, SWT.CURSOR_HELP);
        knownCursorTypes.put(Type.NOT_ALLOWED, SWT.CURSOR_NO);
        knownCursorTypes.put(Type.POINTER, SWT.CURSOR_ARROW);

        // Single-edge resize cursors.
        knownCursorTypes.put(Type.NORTH_RESIZE, SWT.CURSOR_SIZEN);
        knownCursorTypes.put(Type.EAST_RESIZE, SWT.CURSOR_SIZEE);
        knownCursorTypes.put(Type.SOUTH_RESIZE, SWT.CURSOR_SIZES);
        knownCursorTypes.put(Type.WEST_RESIZE, SWT.CURSOR_SIZEW);

        // Corner resize cursors.
        knownCursorTypes.put(Type.NORTH_EAST_RESIZE, SWT.CURSOR_SIZENE);
        knownCursorTypes.put(Type.SOUTH_EAST_RESIZE, SWT.CURSOR_SIZESE);
        knownCursorTypes.put(Type.NORTH_WEST_RESIZE, SWT.CURSOR_SIZENW);
        knownCursorTypes.put(Type.SOUTH_WEST_RESIZE, SWT.CURSOR_SIZESW);

        // Two-way resize cursors.
        knownCursorTypes.put(Type.NORTH_SOUTH_RESIZE, SWT.CURSOR_SIZENS);
        knownCursorTypes.put(Type.EAST_WEST_RESIZE, SWT.CURSOR_SIZEWE);
        knownCursorTypes.put(Type.NORTH_EAST_SOUTH_WEST_RESIZE, SWT.CURSOR_SIZENESW);
        knownCursorTypes.put(Type.NORTH_WEST_SOUTH_EAST_RESIZE, SWT.CURSOR_SIZENWSE);

        KNOWN_CURSOR_TYPES = Collections.unmodifiableMap(knownCursorTypes);
    }

    /**
     * Any case other than STANDARD or CUSTOM, such as a message with no cursor set, ends in
     * IllegalArgumentException.
     */
    static Cursor getCursor(Display display, CursorChanged message) {
        final CursorCase cursorCase = message.getCursorCase();
        final Cursor cursor;
        if (cursorCase == CursorCase.STANDARD) {
            cursor = getStandardCursor(display, message.getStandard());
        } else if (cursorCase == CursorCase.CUSTOM) {
            cursor = createCustomCursor(display, message.getCustom());
        } else {
            throw new IllegalArgumentException("Cursor case not supported: " + cursorCase.name());
        }
        return cursor;
    }

    private static Cursor getStandardCursor(Display display, com.teamdev.jxbrowser.ui.internal.rpc.Cursor cursor) {
        final Type cursorType = cursor.getType();

        // For example, Type.HAND maps to SWT.CURSOR_HAND and becomes new Cursor(display,
        // SWT.CURSOR_HAND); a type missing from the table goes to getCursorFromResource.
        return Optional.ofNullable(KNOWN_CURSOR_TYPES.get(cursorType))
                       .map(intValue -> new Cursor(display, intValue))
                       .orElseGet(() -> getCursorFromResource(display, cursorType));
    }

    private static Cursor getCursorFromResource(Display display, Type cursorType) {
        final Optional<URL> cursorResource = CursorUtil.cursorResource(cursorType);

        if (cursorResource.isPresent()) {
        }

        // Every path through this method reaches this line, so a standard type missing from the
        // table is shown as the system arrow.
        return new Cursor(display, SWT.CURSOR_ARROW);
    }

    private static Cursor createCustomCursor(Display display,
                                             CustomCursor customCursor) {
        final Bitmap bitmap = customCursor.getBitmap();
        final byte[] pixels = bitmap.pixels();
        final int width = bitmap.size().width();
        final int height = bitmap.size().height();

        // The first size the display reports is taken as the preferred cursor size.
        final Point bestCursorSize = display.getCursorSizes()[0];
        final int preferredWidth = bestCursorSize.x;
        final int preferredHeight = bestCursorSize.y;

        // Four bytes per pixel, so a 32x32 bitmap of 4096 bytes gives 1024 ints.
        final int[] intPixels = new int[(pixels.length / 4)];
        for (int i = 0, j = 0; i < pixels.length; i += 4) {
            // Convert from BGRA to ARGB format.
            final int alpha = pixels[i + 3] & 0xFF;
            // The & 0xFF keeps Java's signed bytes from sign-extending; without it a 0xFF byte
            // would become -1 and set all the higher bits.
            final int red = pixels[i + 2] & 0xFF;
            final int green = pixels[i + 1] & 0xFF;
            final int blue = pixels[i] & 0xFF;
            // For example, bytes B=0x10, G=0x20, R=0x30, A=0xFF pack to 0xFF302010.
            intPixels[j++] = (alpha << 24) | (red << 16) | (green << 8) | blue;
        }

        Image cursorImage;
        // On Windows the image is first made at the smaller of the bitmap and preferred sizes; if
        // the bitmap is smaller in either dimension, that image is scaled to the preferred size.
        // For example, a 16x16 bitmap with a 32x32 preferred size gives a 16x16 image scaled to
        // 32x32.
        if (Environment.isWindows()) {
            final int minWidth = Math.min(width, preferredWidth);
            final int minHeight = Math.min(height, preferredHeight);

            cursorImage = new Image(display, minWidth, minHeight);
            if (width < preferredWidth || height < preferredHeight) {
                final Image smallImage = cursorImage;
                cursorImage = new Image(display, smallImage.getImageData().scaledTo(preferredWidth, preferredHeight));
                // The intermediate image holds native resources, so it is disposed once the scaled
                // copy exists.
                smallImage.dispose();
            }
        } else {
            cursorImage = new Image(display, width, height);
        }

        final ImageData imageData = cursorImage.getImageData();
        // Writes width*height pixels from intPixels, starting at the top-left corner and at index
        // 0.
        imageData.setPixels(0, 0, (width * height), intPixels, 0);
        cursorImage.dispose();
        // The old image is disposed and a new one is built from the filled pixel data.
        cursorImage = new Image(display, imageData);

        if (width == preferredWidth && height == preferredHeight) {
            Image scaledCursorImage = cursorImage;
        } else {
            new Image(display, cursorImage.getImageData().scaledTo(preferredWidth, preferredHeight)).dispose();
        }

        cursorImage.dispose();
        return null;
    }
}
