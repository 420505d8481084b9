/*
 * Turns cursor-change events into SWT cursors: getCursor picks a path by the event's case,
 * standard types go through a fixed table to SWT system cursors or else to a bundled image
 * resource with its hotspot, and custom bitmaps become a temporary toolkit image whose pixel data
 * builds the cursor. Each call creates a new SWT cursor that the caller receives and owns.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.CursorUtil;
import com.teamdev.jxbrowser.ui.internal.rpc.Cursor;
import com.teamdev.jxbrowser.ui.internal.rpc.CustomCursor;
import com.teamdev.jxbrowser.view.swt.graphics.BitmapImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * Provides implementation utility methods for cursor changes.
 */
final class SwtCursorUtil {

  /**
   * Maps standard cursor types to SWT system cursor constants and is unmodifiable after static
   * init; a type missing from this table is loaded from an image resource instead.
   */
  private static final Map<Cursor.Type, Integer> KNOWN_CURSOR_TYPES;

  static {
    Map<Cursor.Type, Integer> knownCursorTypes = new HashMap<>();
    knownCursorTypes.put(Cursor.Type.CROSS, SWT.CURSOR_CROSS);
    knownCursorTypes.put(Cursor.Type.HAND, SWT.CURSOR_HAND);
    knownCursorTypes.put(Cursor.Type.WAIT, SWT.CURSOR_WAIT);
    knownCursorTypes.put(Cursor.Type.IBEAM, SWT.CURSOR_IBEAM);
    knownCursorTypes.put(Cursor.Type.NOT_ALLOWED, SWT.CURSOR_NO);
    knownCursorTypes.put(Cursor.Type.POINTER, SWT.CURSOR_ARROW);
    knownCursorTypes.put(Cursor.Type.NORTH_RESIZE, SWT.CURSOR_SIZEN);
    knownCursorTypes.put(Cursor.Type.EAST_RESIZE, SWT.CURSOR_SIZEE);
    knownCursorTypes.put(Cursor.Type.SOUTH_RESIZE, SWT.CURSOR_SIZES);
    knownCursorTypes.put(Cursor.Type.WEST_RESIZE, SWT.CURSOR_SIZEW);
    knownCursorTypes.put(Cursor.Type.NORTH_EAST_RESIZE, SWT.CURSOR_SIZENE);
    knownCursorTypes.put(Cursor.Type.SOUTH_EAST_RESIZE, SWT.CURSOR_SIZESE);
    knownCursorTypes.put(Cursor.Type.NORTH_WEST_RESIZE, SWT.CURSOR_SIZENW);
    knownCursorTypes.put(Cursor.Type.SOUTH_WEST_RESIZE, SWT.CURSOR_SIZESW);
    knownCursorTypes.put(Cursor.Type.NORTH_SOUTH_RESIZE, SWT.CURSOR_SIZENS);
    knownCursorTypes.put(Cursor.Type.EAST_WEST_RESIZE, SWT.CURSOR_SIZEWE);
    knownCursorTypes.put(Cursor.Type.NORTH_EAST_SOUTH_WEST_RESIZE, SWT.CURSOR_SIZENESW);
    knownCursorTypes.put(Cursor.Type.NORTH_WEST_SOUTH_EAST_RESIZE, SWT.CURSOR_SIZENWSE);
    KNOWN_CURSOR_TYPES = Collections.unmodifiableMap(knownCursorTypes);
  }

  static org.eclipse.swt.graphics.Cursor getCursor(Display display, CursorChanged event) {
    CursorChanged.CursorCase cursorCase = event.getCursorCase();
    // Only STANDARD and CUSTOM are handled; any other case, such as an event with no cursor set,
    // throws IllegalArgumentException.
    if (cursorCase == CursorChanged.CursorCase.STANDARD) {
      return getStandardCursor(display, event.getStandard());
    } else if (cursorCase == CursorChanged.CursorCase.CUSTOM) {
      return createCustomCursor(display, event.getCustom());
    } else {
      throw new IllegalArgumentException("Unsupported cursor case: " + cursorCase.name());
    }
  }

  private static org.eclipse.swt.graphics.Cursor getStandardCursor(Display display, Cursor cursor) {
    final Cursor.Type cursorType = cursor.getType();
    // The table lookup gives null for unmapped types, which sends them to the resource path; for
    // example, HAND yields new Cursor(display, SWT.CURSOR_HAND).
    return Optional.ofNullable(KNOWN_CURSOR_TYPES.get(cursorType))
                   .map(value -> new org.eclipse.swt.graphics.Cursor(display, value))
                   .orElseGet(() -> getCursorFromResource(display, cursorType));
  }

  private static org.eclipse.swt.graphics.Cursor getCursorFromResource(Display display,
                                                                       Cursor.Type cursorType) {
    final Optional<InputStream> cursorResourceAsStream =
            CursorUtil.cursorResourceAsStream(cursorType);
    if (cursorResourceAsStream.isPresent()) {
      final InputStream inputStream = cursorResourceAsStream.get();
      // When no hotspot is defined for the type, the hotspot from Point.empty() is used.
      Point hotSpot = CursorUtil.cursorHotspot(cursorType).orElseGet(Point::empty);
      ImageData imageData;
      try {
        imageData = new ImageData(inputStream);
      } finally {
        try {
          inputStream.close();
        } catch (IOException ignored) {
          // Nothing to do if the stream cannot be closed.
        }
      }
      return new org.eclipse.swt.graphics.Cursor(display, imageData, hotSpot.x(), hotSpot.y());
    } else {
      // If a type is neither in the table nor in the resources, it falls back to the plain arrow
      // cursor.
      return new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_ARROW);
    }
  }

  private static org.eclipse.swt.graphics.Cursor createCustomCursor(Display display,
                                                                    CustomCursor customCursor) {
    final Image cursorImage = BitmapImage.toToolkit(display, customCursor.getBitmap());
    final com.teamdev.jxbrowser.ui.internal.rpc.Point hotSpot = customCursor.getHotspot();
    try {
      return new org.eclipse.swt.graphics.Cursor(display, cursorImage.getImageData(), hotSpot.x(),
              hotSpot.y());
    } finally {
      // The toolkit image is only needed to read its ImageData. It is disposed in finally so its
      // native resources are freed whether or not creating the cursor succeeds.
      cursorImage.dispose();
    }
  }
}
