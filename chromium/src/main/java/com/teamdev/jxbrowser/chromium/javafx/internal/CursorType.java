/*
 * Converts a numeric cursor code into a JavaFX Cursor. The code indexes the enum constants in
 * declaration order, so reordering the constants changes what each code means. TypeCustom builds
 * an ImageCursor from raw BGRA bytes, and TypeNone gives Cursor.NONE. Every other type is resolved
 * by loadCursor from a properties resource that the static initializer loads once, either as an
 * image file with a hotspot or as the name of a Cursor constant read by reflection. Unknown codes
 * and failures fall back to Cursor.DEFAULT.
 */
package com.teamdev.jxbrowser.chromium.javafx.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.Environment;

import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javafx.geometry.Dimension2D;
import javafx.scene.Cursor;
import javafx.scene.ImageCursor;
import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;

/**
 * Loads cursors from JXBrowser jar resources.
 * <p/>
 */
public enum CursorType {
  TypePointer,
  TypeCross,
  TypeHand,
  TypeIBeam,
  TypeWait,
  TypeHelp,
  TypeEastResize,
  TypeNorthResize,
  TypeNorthEastResize,
  TypeNorthWestResize,
  TypeSouthResize,
  TypeSouthEastResize,
  TypeSouthWestResize,
  TypeWestResize,
  TypeNorthSouthResize,
  TypeEastWestResize,
  TypeNorthEastSouthWestResize,
  TypeNorthWestSouthEastResize,
  TypeColumnResize,
  TypeRowResize,
  TypeMiddlePanning,
  TypeEastPanning,
  TypeNorthPanning,
  TypeNorthEastPanning,
  TypeNorthWestPanning,
  TypeSouthPanning,
  TypeSouthEastPanning,
  TypeSouthWestPanning,
  TypeWestPanning,
  TypeMove,
  TypeVerticalText,
  TypeCell,
  TypeContextMenu,
  TypeAlias,
  TypeProgress,
  TypeNoDrop,
  TypeCopy,
  TypeNone,
  TypeNotAllowed,
  TypeZoomIn,
  TypeZoomOut,
  TypeGrab,
  TypeGrabbing,
  TypeCustom;

  /**
   * Stays empty if the resource is missing or fails to load. In that case every named cursor
   * resolves to Cursor.DEFAULT.
   */
  private static final Properties cursorProperties;
  private static final Logger logger;

  static {
    cursorProperties = new Properties();
    logger = LoggerProvider.getBrowserLogger();
    URL url = CursorType.class.getResource(
        "/com/teamdev/jxbrowser/chromium/internal/cursors.properties");
    // A missing resource is skipped without any log message.
    if (url != null) {
      try {
        InputStream inputStream = url.openStream();
        cursorProperties.load(inputStream);
        inputStream.close();
      } catch (IOException e) {
        logger.warning("Unable to load cursors properties from:" + url);
      }
    }
  }

  public static Cursor toJavaCursor(
      int cursorType, byte[] customImage, int customImageWidth, int customImageHeight) {
    CursorType[] types = CursorType.values();

    // There are 44 constants: code 0 is TypePointer and code 43 is TypeCustom. Codes of 44 or more
    // return Cursor.DEFAULT.
    if (cursorType < types.length) {
      CursorType type = types[cursorType];

      if (type == TypeCustom) {
        if (customImageWidth == 0 || customImageHeight == 0) {
          return Cursor.DEFAULT;
        }

        // getBestSize asks the platform for the nearest supported cursor size. A 0x0 result means
        // image cursors are not supported, so the default cursor is used.
        Dimension2D size = ImageCursor.getBestSize(customImageWidth, customImageHeight);

        int width = (int) size.getWidth();
        int height = (int) size.getHeight();

        if (width == 0 && height == 0) {
          return Cursor.DEFAULT;
        }

        WritableImage image;

        // On Windows the image is enlarged to at least the best size, with the source pixels in
        // its top-left corner. For example, a 20x20 source with a 32x32 best size gives a 32x32
        // image. On other platforms the image matches the source size.
        if (Environment.isWindows()) {
          image = new WritableImage(customImageWidth >= width ? customImageWidth : width,
              customImageHeight >= height ? customImageHeight : height);
        } else {
          image = new WritableImage(customImageWidth, customImageHeight);
        }

        PixelWriter writer = image.getPixelWriter();
        // Each BGRA pixel takes 4 bytes, so the row stride is the width shifted left by 2; a
        // 20-pixel row is 80 bytes. customImage must hold at least width*height*4 bytes.
        writer.setPixels(0, 0, customImageWidth, customImageHeight, PixelFormat.getByteBgraInstance(), customImage, 0, customImageWidth << 2);

        return new ImageCursor(image);
      }

      if (type == TypeNone) {
        return Cursor.NONE;
      }

      return loadCursor(type.name());
    }

    return Cursor.DEFAULT;
  }

  private static Cursor loadCursor(String key) {
    try {
      // Keys are built from the constant name: for example TypeHand.file, or TypeHand.file.mac on
      // macOS, plus TypeHand.hotspot and TypeHand.javafx.
      String fileKey = key + ".file";

      // macOS has its own cursor file entries
      if (Environment.isMac()) {
        fileKey += ".mac";
      }

      // An image file entry takes precedence. The JavaFX constant name is consulted only when
      // there is no file entry.
      String file = cursorProperties.getProperty(fileKey);
      if (file != null) {
        URL url = CursorType.class.getResource(file);
        if (url == null) {
          // A listed file that is not on the classpath counts as a failure and is caught below,
          // which gives Cursor.DEFAULT.
          throw new IllegalStateException();
        }

        Image image = new Image(url.toString());

        Point point = new Point(0, 0);

        String hotspot = cursorProperties.getProperty(key + ".hotspot");
        if (hotspot != null) {
          // The hotspot is written "x,y". For example, "7,3" puts it 7 pixels right and 3 down.
          // Anything other than exactly two tokens keeps (0,0). If only the second number fails to
          // parse, the first one is kept.
          StringTokenizer tokenizer = new StringTokenizer(hotspot, ",");
          if (tokenizer.countTokens() == 2) {
            try {
              point.x = Integer.parseInt(tokenizer.nextToken());
              point.y = Integer.parseInt(tokenizer.nextToken());
            } catch (NumberFormatException nfe) {
              logger.warning("Failed to parse hotspot property for cursor: " + key);
            }
          }
        }

        return new ImageCursor(image, point.getX(), point.getY());
      } else {
        String cursor = cursorProperties.getProperty(key + ".javafx");

        if (cursor != null) {
          // The property names a static field of javafx.scene.Cursor. An unknown name throws, the
          // exception is caught below, and Cursor.DEFAULT is returned.
          Field field = Cursor.class.getDeclaredField(cursor);
          Object value;

          if ((value = field.get(Cursor.class)) != null) {
            return (Cursor) value;
          }
        }
      }
    } catch (Exception exception) {
      logger.warning("Unable to load cursor from resources: " + key);
    }

    return Cursor.DEFAULT;
  }
}
