/*
 * Renders a browser's content window into a BufferedImage. The constructor creates an XHTML canvas
 * in the content document and keeps its 2D context. takeSnapshot sizes that canvas to the page,
 * draws the window onto it over white, exports a PNG data URL, strips its prefix and decodes the
 * Base64 payload with ImageIO. Window, canvas and context are fixed at construction, so one
 * instance always captures the same window.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.xpcom.XPCOMManager;

import java.awt.Dimension;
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
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;

final class BrowserSnapshot {

    private final static XPCOMManager xpcomManager = XPCOMManager.getInstance();

    private final nsIDOMWindow contentWindow;
    private final nsIDOMHTMLCanvasElement canvas;
    private final nsIDOMCanvasRenderingContext2D canvasContext;

    BrowserSnapshot(nsIWebBrowser webBrowser) {
        contentWindow = webBrowser.getContentDOMWindow();
        nsIDOMDocument document = contentWindow.getDocument();
        // The element is created in the XHTML namespace so it is an HTML canvas whatever the
        // document type; it serves only as a drawing surface and is never inserted into the tree.
        nsIDOMElement htmlCanvasElement = document.createElementNS("http://www.w3.org/1999/xhtml", "html:canvas");
        canvas = xpcomManager.queryInterface(htmlCanvasElement, nsIDOMHTMLCanvasElement.class);
        nsISupports context = canvas.getContext("2d");
        canvasContext = xpcomManager.queryInterface(context, nsIDOMCanvasRenderingContext2D.class);
    }

    /**
     * For HTML documents the size is the whole scrollable area, for example inner width 800 plus
     * scrollMaxX 400 gives 1200. For XUL documents it is parsed from the root's width and height
     * attributes. Otherwise it stays 10x10.
     */
    private Dimension computeViewportSize() {
        nsIDOMDocument document = contentWindow.getDocument();
        int width = 10;
        int height = 10;
        nsIDOMElement docElement = document.getDocumentElement();
        nsIDOMNSHTMLElement html = xpcomManager.queryInterface(docElement, nsIDOMNSHTMLElement.class);
        if (html != null) {
            nsIDOMWindowInternal windowInternal = xpcomManager.queryInterface(contentWindow, nsIDOMWindowInternal.class);
            width = windowInternal.getInnerWidth() + windowInternal.getScrollMaxX();
            height = windowInternal.getInnerHeight() + windowInternal.getScrollMaxY();
        } else {
            nsIDOMXULElement xul = xpcomManager.queryInterface(docElement, nsIDOMXULElement.class);
            if (xul != null) {
                try {
                    width = Integer.parseInt(xul.getWidth());
                    height = Integer.parseInt(xul.getHeight());
                } catch (NumberFormatException e) {
                    // Non-numeric XUL attributes, such as an empty width, reset both dimensions to
                    // the 10x10 default instead of failing.
                    width = height = 10;
                }
            }
        }
        // Each dimension is capped separately at 16384, so a page 20000 pixels tall is cut to its
        // first 16384 rows.
        if (height > 16384) {
            height = 16384;
        }
        if (width > 16384) {
            width = 16384;
        }
        // Resizing the canvas here is a side effect that takeSnapshot relies on, since drawWindow
        // paints into the canvas at its current size.
        canvas.setWidth(width);
        canvas.setHeight(height);
        return new Dimension(width, height);
    }

    public final BufferedImage takeSnapshot() {
        Dimension size = computeViewportSize();
        // Draws from the top-left corner over the computed size; the white background fills any
        // area the page leaves unpainted.
        canvasContext.drawWindow(contentWindow, 0, 0, size.width, size.height, "rgb(255,255,255)");
        String base64encoded = canvas.toDataURLAs("image/png", "");
        // The anchored pattern removes only the leading data-URL header, leaving just the Base64
        // payload for the decoder.
        base64encoded = base64encoded.replaceAll("^data:image/png;base64,", "");
        ByteArrayInputStream in;
        BufferedImage image;
        try {
            in = new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64encoded));
            image = ImageIO.read(in);
        } catch (IOException e) {
            // A read failure yields null rather than an exception; ImageIO.read also returns null
            // when no reader accepts the bytes, so callers must handle null.
            image = null;
        }
        return image;
    }
}
