/*
 * Renders the embedded browser's current content window into an off-screen HTML canvas and returns
 * the picture as a BufferedImage. snapshot sizes the canvas in one of two ways: from the window's
 * inner size plus its scroll range for an HTML root, or from the width and height attributes of a
 * XUL root, falling back to 10x10. Each side is capped at 16384. The window is then drawn on a
 * white background, exported as a PNG data URL, stripped of its prefix, Base64-decoded and read
 * back through ImageIO, giving null if reading throws an IOException.
 */
package com.teamdev.jxbrowser.impl;


import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.mozilla.interfaces.nsIDOMCanvasRenderingContext2D;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLCanvasElement;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindowInternal;
import org.mozilla.interfaces.nsIDOMXULElement;
import org.mozilla.interfaces.nsIWebBrowser;

final class CanvasSnapshot {

  private final nsIWebBrowser webBrowser;

  CanvasSnapshot(final nsIWebBrowser webBrowser) {
    this.webBrowser = webBrowser;
  }

  public final BufferedImage snapshot() {
    nsIDOMWindow domWindow = webBrowser.getContentDOMWindow();
    nsIDOMDocument domDocument = domWindow.getDocument();

    // The canvas is created in the page's own document but never inserted into it; it only serves
    // as a drawing surface for drawWindow.
    nsIDOMElement element = domDocument.createElementNS("http://www.w3.org/1999/xhtml", "html:canvas");
    nsIDOMHTMLCanvasElement canvas = (nsIDOMHTMLCanvasElement) element.queryInterface(nsIDOMHTMLCanvasElement.NS_IDOMHTMLCANVASELEMENT_IID);
    nsIDOMCanvasRenderingContext2D ctx = (nsIDOMCanvasRenderingContext2D) canvas.getContext("2d").queryInterface(nsIDOMCanvasRenderingContext2D.NS_IDOMCANVASRENDERINGCONTEXT2D_IID);

    int snapshotWidth = 10;
    int snapshotHeight = 10;
    nsIDOMElement htmlElement = domDocument.getDocumentElement();
    // A null result from this query is taken to mean the root is not HTML, and the XUL route is
    // tried instead.
    nsIDOMNSHTMLElement nsHtmlElement = (nsIDOMNSHTMLElement) htmlElement.queryInterface(nsIDOMNSHTMLElement.NS_IDOMNSHTMLELEMENT_IID);
    if (nsHtmlElement != null) {
      nsIDOMWindowInternal windowInternal = (nsIDOMWindowInternal) domWindow.queryInterface(nsIDOMWindowInternal.NS_IDOMWINDOWINTERNAL_IID);
      // Inner size plus maximum scroll offset covers the whole scrollable page, for example an
      // inner width of 800 with scrollMaxX 400 gives a 1200-pixel-wide canvas.
      snapshotWidth = windowInternal.getInnerWidth() + windowInternal.getScrollMaxX();
      snapshotHeight = windowInternal.getInnerHeight() + windowInternal.getScrollMaxY();
    } else {
      nsIDOMXULElement xulElement = (nsIDOMXULElement) htmlElement.queryInterface(nsIDOMXULElement.NS_IDOMXULELEMENT_IID);
      if (xulElement != null) {
        try {
          snapshotWidth = Integer.parseInt(xulElement.getWidth());
          snapshotHeight = Integer.parseInt(xulElement.getHeight());
        } catch (NumberFormatException e) {
          // Both sides are reset together, so a parseable width is discarded when only the height
          // is empty or non-numeric, for example "100%".
          snapshotWidth = snapshotHeight = 10;
        }
      }
    }

    // limit the canvas size
    if (snapshotHeight > 16384) {
      snapshotHeight = 16384;
    }
    if (snapshotWidth > 16384) {
      snapshotWidth = 16384;
    }

    canvas.setWidth(snapshotWidth);
    canvas.setHeight(snapshotHeight);

    // Areas the page leaves unpainted come out white rather than transparent.
    ctx.drawWindow(domWindow, 0, 0, snapshotWidth, snapshotHeight, "rgb(255,255,255)");

    String[] out = {null, null};
    out[0] = canvas.toDataURLAs("image/png", "");

    String base64encoded = out[0];

    // The anchored pattern removes only the leading data-URL header, leaving the Base64 payload;
    // the MIME decoder also tolerates line breaks in it.
    base64encoded = base64encoded.replaceAll("^data:image/png;base64,", "");
    byte[] rawData = Base64.getMimeDecoder().decode(base64encoded);

    try {
      // ImageIO.read gives null rather than throwing when no reader recognises the bytes.
      return ImageIO.read(new ByteArrayInputStream(rawData));
    } catch (IOException e) {
      return null;
    }
  }

}
