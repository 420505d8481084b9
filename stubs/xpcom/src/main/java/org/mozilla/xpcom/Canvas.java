// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.mozilla.interfaces.nsIDOMCanvasRenderingContext2D;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsISupports;
import org.w3c.dom.Element;

/**
 * Part of the engine stand-in: a canvas element's drawing. Drawing a window gives a plain frame:
 * the area filled with the background colour asked for (this engine paints no page content);
 * the canvas hands its picture out as a PNG data address.
 */
final class Canvas {

  private static final String PICTURE = "org.mozilla.xpcom.Canvas.picture";
  private static final Pattern RGB = Pattern.compile("rgba?\\((\\d+),\\s*(\\d+),\\s*(\\d+)");

  private Canvas() {
  }

  static boolean isCanvas(Object node) {
    if (!(node instanceof Element)) {
      return false;
    }
    String name = ((Element) node).getTagName();
    return name.substring(name.indexOf(':') + 1).equalsIgnoreCase("canvas");
  }

  /** The canvas's 2D context; other kinds of context are not there. */
  static nsISupports getContext(Element canvas, String kind) {
    return kind.equals("2d") ? new Context2D(canvas) : null;
  }

  /** The canvas's picture as a data address (its size, transparent, until something is drawn). */
  static String toDataUrl(Element canvas) {
    BufferedImage picture = (BufferedImage) canvas.getUserData(PICTURE);
    if (picture == null || picture.getWidth() != size(canvas, "width", 300)
        || picture.getHeight() != size(canvas, "height", 150)) {
      picture = new BufferedImage(size(canvas, "width", 300), size(canvas, "height", 150),
          BufferedImage.TYPE_INT_ARGB);
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    try {
      ImageIO.write(picture, "png", png);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
  }

  private static int size(Element canvas, String attribute, int otherwise) {
    String value = canvas.getAttribute(attribute);
    return value.isEmpty() ? otherwise : Integer.parseInt(value);
  }

  private static final class Context2D implements nsIDOMCanvasRenderingContext2D {
    private final Element canvas;

    Context2D(Element canvas) {
      this.canvas = canvas;
    }

    public Object drawWindow(nsIDOMWindow window, int x, int y, int width, int height,
        String backgroundColor) {
      BufferedImage picture = new BufferedImage(size(canvas, "width", 300),
          size(canvas, "height", 150), BufferedImage.TYPE_INT_ARGB);
      Graphics2D graphics = picture.createGraphics();
      Matcher rgb = RGB.matcher(backgroundColor);
      if (rgb.find()) {
        graphics.setColor(new Color(Integer.parseInt(rgb.group(1)), Integer.parseInt(rgb.group(2)),
            Integer.parseInt(rgb.group(3))));
        graphics.fillRect(0, 0, width, height);
      }
      graphics.dispose();
      canvas.setUserData(PICTURE, picture, null);
      return null;
    }

    public Object drawWindow(nsIDOMWindow window, int x, int y, int width, int height,
        String backgroundColor, long flags) {
      return drawWindow(window, x, y, width, height, backgroundColor);
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }
  }
}
