/*
 * Renders a browser's content window as PNG bytes by drawing it onto a newly created canvas
 * element and decoding the canvas's base64 data URL. The one-argument render first measures the
 * page with computePageSize, then hands that size to the sized render. All DOM and canvas work
 * runs inside Xpcom.invokeAndWait blocks, and the results come back to the caller through
 * AtomicReference holders. Base64 decoding happens afterwards, outside those blocks.
 */
package com.teamdev.jxbrowser.gecko;

import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIDOMCanvasRenderingContext2D;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLCanvasElement;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindowInternal;
import org.mozilla.interfaces.nsIDOMXULElement;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;

/**
 * Renders the content of a web browser as a PNG image.
 *
 * @see nsIDOMCanvasRenderingContext2D
 */
public class WebPageRenderer {

  public InputStream render(final org.mozilla.interfaces.nsIWebBrowser browser) {
    // The holder carries the measured size out of the anonymous Runnable, which can only capture
    // final locals.
    final AtomicReference<Dimension> dimension = new AtomicReference<Dimension>();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        dimension.set(computePageSize(browser));
      }
    });
    // Reads the size set inside the Runnable, so the full scrollable page is captured at exactly
    // that size.
    return render(browser, dimension.get());
  }

  public InputStream render(final org.mozilla.interfaces.nsIWebBrowser browser,
                            final Dimension size)
  {
    final AtomicReference<String> encoded = new AtomicReference<String>();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIDOMWindow document = browser.getContentDOMWindow();
        // The canvas is created from the page's own document but is never inserted into it.
        nsIDOMHTMLCanvasElement canvas = createCanvas(document);
        nsIDOMCanvasRenderingContext2D renderingContext = getRenderingContext(canvas);
        // The canvas is sized before drawing because the drawn region is clipped to the canvas
        // bounds.
        canvas.setWidth(size.width);
        canvas.setHeight(size.height);
        // Draws the window area from the top-left corner at the requested size onto a white
        // background.
        renderingContext.drawWindow(document, 0, 0, size.width, size.height,
                "rgb(255,255,255)", 0L);
        String result = canvas.toDataURLAs("image/png", "");
        // Keeps only the base64 payload of the data URL; if the prefix is absent, nothing is
        // removed.
        encoded.set(result.replaceAll("^data:image/png;base64,", ""));
      }
    });
    // The MIME decoder ignores line breaks and other characters outside the base64 alphabet in the
    // payload.
    byte[] decoded = Base64.getMimeDecoder().decode(encoded.get());
    ByteArrayInputStream inputStream =  new ByteArrayInputStream(decoded);
    encoded.set(null);
    return inputStream;
  }

  /**
   * Starts from a 10x10 fallback. For HTML documents the size is the inner size plus the maximum
   * scroll offset, so an inner width of 800 with scrollMaxX 400 gives 1200. For XUL documents the
   * width and height attributes are parsed. Any other document keeps 10x10.
   */
  private Dimension computePageSize(org.mozilla.interfaces.nsIWebBrowser ffbrowser) {
    int width = 10;
    int height = 10;

    XPCOMManager xpcomManager = XPCOMManager.getInstance();
    nsIDOMWindow window = ffbrowser.getContentDOMWindow();

    nsIDOMElement documentElement = window.getDocument().getDocumentElement();
    nsIDOMNSHTMLElement htmlElement
            = xpcomManager.queryInterface(documentElement,
            nsIDOMNSHTMLElement.class);

    if (htmlElement != null) {
      nsIDOMWindowInternal window2 =
              xpcomManager.queryInterface(window, nsIDOMWindowInternal.class);
      width = window2.getInnerWidth() + window2.getScrollMaxX();
      height = window2.getInnerHeight() + window2.getScrollMaxY();
    } else {
      nsIDOMXULElement xulElement =
              xpcomManager.queryInterface(documentElement, nsIDOMXULElement.class);
      if (xulElement != null) {
        try {
          width = Integer.parseInt(xulElement.getWidth());
          height = Integer.parseInt(xulElement.getHeight());
        } catch (NumberFormatException e) {
          // If either attribute is not numeric, both dimensions go back to 10, even when one of
          // them parsed.
          width = height = 10;
        }
      }
    }

    // Each dimension is capped separately, so a height of 20000 becomes 16384 while the width is
    // left unchanged.
    if (height > 16384) {
      height = 16384;
    }
    if (width > 16384) {
      width = 16384;
    }
    return new Dimension(width, height);
  }

  private nsIDOMHTMLCanvasElement createCanvas(nsIDOMWindow window) {
    nsIDOMDocument doc = window.getDocument();
    // Creating the element in the XHTML namespace makes it an HTML canvas even when the document
    // is XUL.
    nsIDOMElement createdElem =
            doc.createElementNS("http://www.w3.org/1999/xhtml", "html:canvas");
    return XPCOMManager.getInstance()
            .queryInterface(createdElem, nsIDOMHTMLCanvasElement.class);

  }

  private nsIDOMCanvasRenderingContext2D getRenderingContext(nsIDOMHTMLCanvasElement canvas) {
    // The "2d" context is converted to the canvas 2D interface, which provides drawWindow.
    nsISupports context = canvas.getContext("2d");
    return XPCOMManager.getInstance()
            .queryInterface(context, nsIDOMCanvasRenderingContext2D.class);
  }
}
