/*
 * Adapts a W3C HTML element to DOMElement by reaching the Gecko element behind it. Each native
 * call first checks that the peer is a SupportsProvider. Inside Xpcom.invokeAndWait it then takes
 * the XPCOM object, queries it as nsIDOMElement and, for offsets or innerHTML, as
 * nsIDOMNSHTMLElement. Results come out through AtomicReference holders preset to defaults, so a
 * peer without an XPCOM object yields (0,0) or an empty string, and click and setInnerHTML do
 * nothing. getDimension and focus throw UnsupportedOperationException, while the width and height
 * strings come from plain attributes.
 */
package com.teamdev.jxbrowser.mozilla.dom;

import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.dom.proxy.HTMLElementProxy;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory.SupportsProvider;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;

import java.awt.Dimension;
import java.awt.Point;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIDOMAbstractView;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMDocumentEvent;
import org.mozilla.interfaces.nsIDOMDocumentView;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.mozilla.interfaces.nsISupports;
import org.w3c.dom.html.HTMLElement;

/**
 * Element wrapper whose location, click and innerHTML calls act on the Gecko element inside
 * Xpcom.invokeAndWait.
 */
public class MozillaDOMElement extends HTMLElementProxy implements DOMElement {

  public MozillaDOMElement(HTMLElement peer, DOMFactory domFactory) {
    super(peer, domFactory);
  }

  public Point getLocation() {
    final HTMLElement peer = getPeer();
    // AtomicReference serves as a final holder that the Runnable can write. Both values start at
    // 0, which is the result when the peer has no XPCOM object.
    final AtomicReference<Integer> left = new AtomicReference<Integer>(0);
    final AtomicReference<Integer> top = new AtomicReference<Integer>(0);
    if (peer instanceof SupportsProvider) {
      Xpcom.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          nsISupports impl = ((SupportsProvider) peer).getSupports();
          XPCOMManager xpcomManager = XPCOMManager.getInstance();
          // The query runs in two steps, to nsIDOMElement and then to nsIDOMNSHTMLElement, which
          // carries the offset and innerHTML properties.
          nsIDOMNSHTMLElement nsElement = xpcomManager.queryInterface(
                  xpcomManager.queryInterface(impl, nsIDOMElement.class),
                  nsIDOMNSHTMLElement.class);
          // offsetLeft and offsetTop are measured from the element's offsetParent, not from the
          // page; getAbsoluteLocation adds up the whole chain.
          left.set(nsElement.getOffsetLeft());
          top.set(nsElement.getOffsetTop());
        }
      });
    }
    return new Point(left.get(), top.get());
  }

  public Point getAbsoluteLocation() {
    final HTMLElement peer = getPeer();
    final AtomicReference<Integer> left = new AtomicReference<Integer>(0);
    final AtomicReference<Integer> top = new AtomicReference<Integer>(0);
    if (peer instanceof SupportsProvider) {
      Xpcom.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          nsISupports impl = ((SupportsProvider) peer).getSupports();
          XPCOMManager xpcomManager = XPCOMManager.getInstance();
          nsIDOMNSHTMLElement nsElement = xpcomManager.queryInterface(
                  xpcomManager.queryInterface(impl, nsIDOMElement.class),
                  nsIDOMNSHTMLElement.class);
          // Sums the offsets up the offsetParent chain until Gecko returns no parent. For example,
          // offsetTop 30 inside a parent at 100 inside a body at 0 gives 130.
          while (nsElement != null) {
            left.set(left.get() + nsElement.getOffsetLeft());
            top.set(top.get() + nsElement.getOffsetTop());
            nsIDOMElement offsetParent = nsElement.getOffsetParent();
            nsElement = offsetParent == null ? null
                    : xpcomManager.queryInterface(offsetParent, nsIDOMNSHTMLElement.class);
          }
        }
      });
    }
    return new Point(left.get(), top.get());
  }

  public Dimension getDimension() {
    // Size is not available through this wrapper, so any caller gets an exception.
    throw new UnsupportedOperationException();
  }

  public void click() {
    final HTMLElement peer = getPeer();
    if (peer instanceof SupportsProvider) {
      Xpcom.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          nsISupports impl = ((SupportsProvider) peer).getSupports();
          XPCOMManager xpcomManager = XPCOMManager.getInstance();
          nsIDOMElement nsElement = xpcomManager.queryInterface(impl, nsIDOMElement.class);

          nsIDOMDocument nsDOMDocument = nsElement.getOwnerDocument();
          nsIDOMDocumentEvent nsDocEvent = xpcomManager.queryInterface(
                  nsDOMDocument, nsIDOMDocumentEvent.class);
          // The event is created on the owner document because DOM events must come from the
          // document they are dispatched in.
          nsIDOMEvent nsDOMEvent = nsDocEvent.createEvent("MouseEvents");
          nsIDOMMouseEvent nsMouseEvent = xpcomManager.queryInterface(
                  nsDOMEvent, nsIDOMMouseEvent.class);
          nsIDOMDocumentView nsDocView = xpcomManager.queryInterface(
                  nsDOMDocument, nsIDOMDocumentView.class);
          nsIDOMAbstractView nsAbstractView = nsDocView.getDefaultView();

          // Sets up a click that bubbles and can be cancelled, in the document's default view. It
          // has detail 0, screen and client coordinates all 0, no modifier keys, button 0 (the
          // primary button) and no related target.
          nsMouseEvent.initMouseEvent("click", true, true, nsAbstractView, 0,
                  0, 0, 0, 0, false, false, false, false, 0, null);
          nsIDOMEventTarget nsDOMEventTarget = xpcomManager.queryInterface(
                  nsElement, nsIDOMEventTarget.class);
          // Dispatching on the element runs page listeners on it and its ancestors in the usual
          // capture and bubble order, so a handler can cancel the click.
          nsDOMEventTarget.dispatchEvent(nsMouseEvent);
        }
      });
    }
  }

  /**
   * Focus is not supported through this wrapper and always throws.
   */
  public void focus() {
    throw new UnsupportedOperationException();
  }

  public String getWidthString() {
    // Returns the raw attribute text, such as "50%", with no parsing or unit conversion.
    return getAttribute("width");
  }

  public String getHeightString() {
    return getAttribute("height");
  }

  public String innerHTML() {
    final HTMLElement peer = getPeer();
    // Preset to an empty string, which is returned when the peer has no XPCOM object.
    final AtomicReference<String> result = new AtomicReference<String>("");
    if (peer instanceof SupportsProvider) {
      Xpcom.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          nsISupports impl = ((SupportsProvider) peer).getSupports();
          XPCOMManager xpcomManager = XPCOMManager.getInstance();
          nsIDOMNSHTMLElement nsElement = xpcomManager.queryInterface(
                  xpcomManager.queryInterface(impl, nsIDOMElement.class),
                  nsIDOMNSHTMLElement.class);
          String html = nsElement.getInnerHTML();
          result.set(html);
        }
      });
    }
    return result.get();
  }

  public void setInnerHTML(final String html) {
    final HTMLElement peer = getPeer();
    if (peer instanceof SupportsProvider) {
      Xpcom.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          nsISupports impl = ((SupportsProvider) peer).getSupports();
          XPCOMManager xpcomManager = XPCOMManager.getInstance();
          nsIDOMNSHTMLElement nsElement = xpcomManager.queryInterface(
                  xpcomManager.queryInterface(impl, nsIDOMElement.class),
                  nsIDOMNSHTMLElement.class);
          // Gecko parses the string and replaces the element's children with the result.
          nsElement.setInnerHTML(html);
        }
      });
    }
  }
}
