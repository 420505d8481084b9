/*
 * Translates a numeric cursor code from the browser into an AWT Cursor by using the code as an
 * index into the enum constants. A custom cursor is built from raw pixel bytes into an image sized
 * to the toolkit's best cursor size. Every other constant is looked up by its name in a properties
 * resource that the static block loads once: either an image resource with an optional hotspot, or
 * the name of a standard Cursor constant. Cases that cannot be resolved fall back to the default
 * cursor.
 */
package com.teamdev.jxbrowser.chromium.swing.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.Environment;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * Cursor type used inside browser to specify which type of cursor needs to be displayed.
 */
public enum CursorType {

  /**
   * Order matters: toJavaCursor picks a constant by its ordinal, so inserting or reordering
   * constants changes which cursor a given code selects.
   */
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
   * Stays empty when the resource is missing or unreadable; then every non-custom lookup ends with
   * the default cursor.
   */
  private static final Properties properties = new Properties();
  private static final Logger logger = LoggerProvider.getBrowserLogger();

  static {
    URL resource;
    if ((resource = CursorType.class.
        getResource("/com/teamdev/jxbrowser/chromium/internal/cursors.properties")) != null) {
      try {
        InputStream stream = resource.openStream();
        properties.load(stream);
        stream.close();
      } catch (IOException e) {
        logger.warning("Unable to load cursors properties from:" + resource);
      }
    }
  }

  /**
   * Converts browser cursor type to corresponding Java cursor instance.
   *
   * @param cursorType type of the cursor to obtain
   * @param data byte array representing custom cursor
   * @param width custom cursor width
   * @param height custom cursor height
   * @param hotspotX custom cursor hotspot x coordinate
   * @param hotspotY custom cursor hotspot y coordinate
   * @return {@link Cursor} object representing given cursor type
   */
  public static Cursor toJavaCursor(int cursorType, byte[] data, int width,
    int height, int hotspotX, int hotspotY) {
    CursorType[] types;
    if (cursorType < (types = values()).length) {
      CursorType type;
      if ((type = types[cursorType]) == TypeCustom) {
        // A zero width or height means there is no image to build, so null is returned instead of
        // a cursor.
        if (width == 0 || height == 0) {
          return null;
        }
        Dimension bestCursorSize = Toolkit.getDefaultToolkit()
            .getBestCursorSize(width, height);
        int bestWidth = bestCursorSize.width;
        int bestHeight = bestCursorSize.height;
        // The toolkit reports 0x0 when custom cursors are not supported, so the standard default
        // cursor is used instead.
        if (bestWidth == 0 && bestHeight == 0) {
          return Cursor.getDefaultCursor();
        }
        // Each pixel is four bytes with the lowest byte first, packed into one ARGB int; for
        // example, bytes 0x10, 0x20, 0x30, 0xFF become 0xFF302010, so the bytes are ordered B, G,
        // R, A.
        int intData[] = new int[data.length / 4];
        int index = 0;
        for (int i = 0; i < data.length; i += 4) {
          intData[index++] = ((data[i + 3] & 0xFF) << 24)
            | ((data[i + 2] & 0xFF) << 16)
            | ((data[i + 1] & 0xFF) << 8)
            | (data[i] & 0xFF);
        }
        final BufferedImage imageOriginal;
        if (Environment.isWindows()) {
          // on Windows the image is at least the best cursor size, padded with transparent pixels
          int cursorWidth = width >= bestWidth ? width : bestWidth;
          int cursorHeight = height >= bestHeight ? height : bestHeight;
          imageOriginal = new BufferedImage(cursorWidth, cursorHeight,
            BufferedImage.TYPE_INT_ARGB);
          if (width < bestWidth || height < bestHeight) {
            Graphics2D graphics = (Graphics2D) imageOriginal.getGraphics();
            graphics.setColor(new Color(0, 0, 0, 0));
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
            graphics.fillRect(0, 0, bestWidth, bestHeight);
          }
        } else {
          imageOriginal = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }
        // Pixels are read row by row with a stride of width, so data must hold at least
        // width*height*4 bytes; on Windows they fill only the top-left corner of the padded image.
        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            imageOriginal.setRGB(x, y, intData[x + y * width]);
          }
        }
        final BufferedImage imageScaled;
        // Example: a 20x20 cursor with a 32x32 best size becomes a padded 32x32 image on Windows
        // and is drawn 1:1, while on other systems the 20x20 image is stretched to 32x32.
        if (width == bestWidth && height == bestHeight) {
          imageScaled = imageOriginal;
        } else {
          imageScaled = new BufferedImage(bestWidth, bestHeight,
              BufferedImage.TYPE_INT_ARGB);
          Graphics2D graphics = (Graphics2D) imageScaled.getGraphics();
          graphics.drawImage(imageOriginal, 0, 0, bestWidth, bestHeight, null);
        }
        return Toolkit.getDefaultToolkit()
            .createCustomCursor(imageScaled, new Point(hotspotX, hotspotY), "customCursor");
      } else {
        return loadCursor(type.name());
      }
    }
    return Cursor.getDefaultCursor();
  }

  private static Cursor loadCursor(String name) {
    try {
      // On Mac only the .file.mac key is checked, so a constant that has just a .file entry falls
      // through to its .swing entry there.
      String fileKey = name + ".file";
      if (Environment.isMac()) {
        fileKey += ".mac";
      }
      String property;
      String fileName;
      if ((fileName = properties.getProperty(fileKey)) != null) {
        URL resource;
        // A listed image that cannot be found throws; the catch below turns this into a warning
        // and the default cursor.
        if ((resource = CursorType.class.getResource(fileName)) == null) {
          throw new IllegalStateException();
        }
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Image image = toolkit.getImage(resource);

        StringTokenizer tokenizer;
        // The hotspot defaults to (0,0). A value like "4,7" sets it, a value without exactly two
        // comma-separated tokens is ignored, and a parse failure keeps the parts already set, so
        // "4,x" gives (4,0).
        Point hotspot = new Point(0, 0);
        if ((property = properties.getProperty(name + ".hotspot")) != null) {
          if ((tokenizer = new StringTokenizer(property, ",")).
              countTokens() == 2) {
            try {
              hotspot.x = Integer.parseInt(tokenizer.nextToken());
              hotspot.y = Integer.parseInt(tokenizer.nextToken());
            } catch (NumberFormatException e) {
              logger.warning("Failed to parse hotspot property for cursor: " + name);
            }
          }
        }
        return toolkit.createCustomCursor(image, hotspot, name);
      } else if ((property = properties.getProperty(name + ".swing")) != null) {
        // Reads the static int field of Cursor named by the property; for example, HAND_CURSOR
        // gives Cursor.HAND_CURSOR. An unknown name throws and ends in the default cursor.
        int value = Cursor.class.getDeclaredField(property).getInt(null);
        return new Cursor(value);
      }
    } catch (Exception e) {
      logger.warning("Unable to load cursor from resources: " + name);
    }
    return Cursor.getDefaultCursor();
  }
}
