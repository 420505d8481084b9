package com.teamdev.jxbrowser.gecko.dom;

import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventException;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * Bridges W3C event listeners to the engine's event targets, as the Gecko 1.5 line's DOMEvents
 * does: one engine-side listener per Java listener, kept so that it can be removed again.
 */
public class DOMEvents {

  private final Map<EventListener, nsIDOMEventListener> listenerMap =
      new HashMap<EventListener, nsIDOMEventListener>();
  private final Map<EventListener, Integer> listenerCounts = new HashMap<EventListener, Integer>();

  public void addEventListener(final Node node, final String type, final EventListener eventListener,
                               final boolean useCapture) {
    if (node instanceof DomProxyFactory.SupportsProvider) {
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          nsIDOMEventTarget target = XPCOMManager.getInstance().queryInterface(
              ((DomProxyFactory.SupportsProvider) node).getSupports(), nsIDOMEventTarget.class);
          nsIDOMEventListener listener = listenerMap.get(eventListener);
          if (listener == null) {
            listener = new nsIDOMEventListener() {
              public void handleEvent(nsIDOMEvent event) {
                eventListener.handleEvent((Event) DomProxyFactory.createProxy(event));
              }

              public nsISupports queryInterface(String uuid) {
                return Mozilla.queryInterface(this, uuid);
              }
            };
          }
          target.addEventListener(type, listener, useCapture);
          listenerMap.put(eventListener, listener);
          Integer count = listenerCounts.get(eventListener);
          listenerCounts.put(eventListener, count == null ? 1 : count + 1);
        }
      });
    }
  }

  public void removeEventListener(final Node node, final String type, final EventListener eventListener,
                                  final boolean useCapture) {
    if (node instanceof DomProxyFactory.SupportsProvider) {
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          nsIDOMEventTarget target = XPCOMManager.getInstance().queryInterface(
              ((DomProxyFactory.SupportsProvider) node).getSupports(), nsIDOMEventTarget.class);
          nsIDOMEventListener listener = listenerMap.get(eventListener);
          if (listener != null) {
            target.removeEventListener(type, listener, useCapture);
            Integer count = listenerCounts.get(eventListener);
            if (count == null || count <= 1) {
              listenerMap.remove(eventListener);
              listenerCounts.remove(eventListener);
            } else {
              listenerCounts.put(eventListener, count - 1);
            }
          }
        }
      });
    }
  }

  public boolean dispatchEvent(final Node node, Event evt) throws EventException {
    if (node instanceof EventTarget) {
      return ((EventTarget) node).dispatchEvent(evt);
    } else {
      throw new IllegalArgumentException("The node parameter doesn't implement EventTarget interface.");
    }
  }
}
