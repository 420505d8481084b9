package com.teamdev.jxbrowser.gecko15.dom;

import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxyManager;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * The engine-side listener of one W3C listener: the engine hands it each event of the type it was
 * added for, and it passes the event on to the W3C listener as a W3C event, as the DOM proxies of
 * the nodes it listens to are W3C nodes.
 */
class DOMEventListener implements nsIDOMEventListener {

  private final EventListener listener;

  DOMEventListener(EventListener listener) {
    this.listener = listener;
  }

  public void handleEvent(nsIDOMEvent event) {
    listener.handleEvent((Event) event);
  }

  public nsISupports queryInterface(String iid) {
    return XPCOMJavaProxyManager.queryInterface(this, iid);
  }

  /**
   * Drops the engine's stub of this listener once the engine no longer holds it.
   */
  void dispose() {
    XPCOMJavaProxyManager.unregisterXPTCStub(this);
  }
}
