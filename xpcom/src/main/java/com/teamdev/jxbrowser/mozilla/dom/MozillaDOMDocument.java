/*
 * Adapts a W3C HTML document to the DOMDocument and DocumentEvent interfaces by reaching the Gecko
 * objects behind it. The scroll position and extent calls go from the factory's MozillaBrowser to
 * the content window of its nsIWebBrowser inside Xpcom.invokeAndWait, and hand the value out
 * through a one-element array. The point and active-element queries instead take the document's
 * own XPCOM object when the peer is a SupportsProvider and query it as nsIDOMNSDocument. They wrap
 * any element found through DomProxyFactory and the factory, and they are not wrapped in
 * invokeAndWait. Event creation is passed to the peer.
 */
package com.teamdev.jxbrowser.mozilla.dom;

import com.teamdev.jxbrowser.dom.DOMDocument;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.HTMLDocumentProxy;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory.SupportsProvider;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.jxbrowser.mozilla.MozillaBrowser;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMNSDocument;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindowInternal;
import org.mozilla.interfaces.nsIWebBrowser;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.Event;
import org.w3c.dom.html.HTMLDocument;

/**
 * Wraps a Gecko HTML document. The scroll and point queries below read native XPCOM objects, and
 * the scroll calls run through Xpcom.invokeAndWait.
 */
public class MozillaDOMDocument extends HTMLDocumentProxy implements DOMDocument, DocumentEvent {
  /**
   * Keeps the constructor's peer typed as HTMLDocument, so the later instanceof checks against
   * SupportsProvider and DocumentEvent test that same object.
   */
  private final HTMLDocument htmlDocument;

  public MozillaDOMDocument(HTMLDocument peer, DOMFactory domFactory) {
    super(peer, domFactory);
    this.htmlDocument = peer;
  }

  public int getVerticalScrollPosition() {
    // The one-element array lets the anonymous Runnable, which can capture only final locals,
    // store its result for reading once invokeAndWait returns.
    final int[] result = new int[]{0};
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        // This line assumes this document came from a MozillaDOMFactory whose engine is a
        // MozillaBrowser. Any other factory throws ClassCastException here.
        MozillaBrowser browser = ((MozillaDOMFactory) getDomFactory()).getEngine();
        nsIWebBrowser nsWb = browser.getPeer().getNsIWebBrowser();
        nsIDOMWindow nsDocWin = nsWb.getContentDOMWindow();
        // Reads the content window's vertical scroll offset, not the document element's.
        result[0] = nsDocWin.getScrollY();
      }
    });

    return result[0];
  }

  public int getHorizontalScrollPosition() {
    final int[] result = new int[]{0};
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        MozillaBrowser browser = ((MozillaDOMFactory) getDomFactory()).getEngine();
        nsIWebBrowser nsWb = browser.getPeer().getNsIWebBrowser();
        nsIDOMWindow nsDocWin = nsWb.getContentDOMWindow();
        result[0] = nsDocWin.getScrollX();
      }
    });

    return result[0];
  }

  public void scrollVertical(final int position) {
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        MozillaBrowser browser = ((MozillaDOMFactory) getDomFactory()).getEngine();
        nsIWebBrowser nsWb = browser.getPeer().getNsIWebBrowser();
        nsIDOMWindow nsDocWin = nsWb.getContentDOMWindow();
        // scrollTo sets both coordinates, so the current X is read back and passed again to change
        // only the vertical position.
        nsDocWin.scrollTo(nsDocWin.getScrollX(), position);
      }
    });
  }

  public void scrollHorizontal(final int position) {
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        MozillaBrowser browser = ((MozillaDOMFactory) getDomFactory()).getEngine();
        nsIWebBrowser nsWb = browser.getPeer().getNsIWebBrowser();
        nsIDOMWindow nsDocWin = nsWb.getContentDOMWindow();
        // The current Y is passed again so that only the horizontal position changes.
        nsDocWin.scrollTo(position, nsDocWin.getScrollY());
      }
    });
  }

  public int getScrollHeight() {
    final int[] result = new int[]{0};
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        MozillaBrowser browser = ((MozillaDOMFactory) getDomFactory()).getEngine();
        nsIWebBrowser nsWb = browser.getPeer().getNsIWebBrowser();
        nsIDOMWindow nsDocWin = nsWb.getContentDOMWindow();
        // The inner size and maximum scroll offsets are on nsIDOMWindowInternal rather than
        // nsIDOMWindow, so the window is queried for that interface first.
        nsIDOMWindowInternal nsWinInternal = XPCOMManager.getInstance().queryInterface(
                nsDocWin, nsIDOMWindowInternal.class);
        // The full height is the visible inner height plus the furthest possible scroll. For
        // example, innerHeight 600 and scrollMaxY 1400 give 2000, and a page that does not scroll
        // gives just 600.
        result[0] = nsWinInternal.getInnerHeight() + nsWinInternal.getScrollMaxY();
      }
    });

    return result[0];
  }

  public int getScrollWidth() {
    final int[] result = new int[]{0};
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        MozillaBrowser browser = ((MozillaDOMFactory) getDomFactory()).getEngine();
        nsIWebBrowser nsWb = browser.getPeer().getNsIWebBrowser();
        nsIDOMWindow nsDocWin = nsWb.getContentDOMWindow();
        nsIDOMWindowInternal nsWinInternal = XPCOMManager.getInstance().queryInterface(
                nsDocWin, nsIDOMWindowInternal.class);
        // The width is derived the same way: innerWidth 800 plus scrollMaxX 0 gives 800.
        result[0] = nsWinInternal.getInnerWidth() + nsWinInternal.getScrollMaxX();
      }
    });

    return result[0];
  }

  public Element getElementFromPoint(int x, int y) {
    // A peer that is not a SupportsProvider has no XPCOM object to query, so the method falls
    // through to null, the same result as finding no element.
    if (htmlDocument instanceof SupportsProvider) {
      nsIDOMDocument nsDocument = (nsIDOMDocument)
              ((SupportsProvider) htmlDocument).getSupports();

      XPCOMManager manager = XPCOMManager.getInstance();
      nsIDOMNSDocument domNSDocument = manager.queryInterface(
              nsDocument, nsIDOMNSDocument.class);

      // x and y go unchanged to Gecko's elementFromPoint, which takes viewport coordinates under
      // the DOM standard.
      nsIDOMElement nsDomElement = domNSDocument.elementFromPoint(x, y);
      if (nsDomElement != null) {
        // The native element is first wrapped as a W3C Element proxy, then passed to the factory,
        // so callers get the factory's element type rather than a raw proxy.
        org.w3c.dom.Element element = (org.w3c.dom.Element)
                DomProxyFactory.createProxy(nsDomElement);
        return getDomFactory().createElement(element);
      }
    }
    return null;
  }

  public Element getActiveElement() {
    if (htmlDocument instanceof SupportsProvider) {
      nsIDOMDocument nsDocument = (nsIDOMDocument)
              ((SupportsProvider) htmlDocument).getSupports();

      XPCOMManager manager = XPCOMManager.getInstance();
      nsIDOMNSDocument domNSDocument = manager.queryInterface(
              nsDocument, nsIDOMNSDocument.class);

      // Returns null when Gecko reports no active element, or when the peer lacks an XPCOM object.
      nsIDOMElement nsDomElement = domNSDocument.getActiveElement();
      if (nsDomElement != null) {
        org.w3c.dom.Element element = (org.w3c.dom.Element)
                DomProxyFactory.createProxy(nsDomElement);
        return getDomFactory().createElement(element);
      }
    }
    return null;
  }

  @Override
  public Event createEvent(String eventType) throws DOMException {
    // Delegates to the peer when it supports DocumentEvent. Otherwise it throws
    // UnsupportedOperationException rather than a DOMException.
    if (htmlDocument instanceof DocumentEvent) {
      return ((DocumentEvent) htmlDocument).createEvent(eventType);
    }
    throw new UnsupportedOperationException();
  }
}
