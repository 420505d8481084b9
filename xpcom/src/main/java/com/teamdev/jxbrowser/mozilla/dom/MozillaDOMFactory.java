/*
 * Builds the Mozilla DOM wrappers for one MozillaBrowser. Documents become MozillaDOMDocument and
 * elements become MozillaDOMElement, and each gets this factory so it can reach the engine.
 * Listener registration, removal and dispatch all go to a single DOMEvents instance owned by the
 * factory.
 */
package com.teamdev.jxbrowser.mozilla.dom;

import com.teamdev.jxbrowser.dom.AbstractDOMFactory;
import com.teamdev.jxbrowser.dom.DOMDocument;
import com.teamdev.jxbrowser.dom.DOMElement;
import com.teamdev.jxbrowser.gecko.dom.DOMEvents;
import com.teamdev.jxbrowser.mozilla.MozillaBrowser;

import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventException;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

public class MozillaDOMFactory extends AbstractDOMFactory<MozillaBrowser> {
  /**
   * Each factory has its own DOMEvents, so a listener has to be removed through the same factory
   * that added it.
   */
  private DOMEvents domEvents = new DOMEvents();

  public MozillaDOMFactory(MozillaBrowser browser) {
    super(browser);
  }

  public void addEventListener(Node target, String eventType,
                               EventListener listener, boolean useCapture) {
    this.domEvents.addEventListener(target, eventType, listener, useCapture);
  }

  public void removeEventListener(Node target, String eventType,
                                  EventListener listener, boolean useCapture) {
    this.domEvents.removeEventListener(target, eventType, listener, useCapture);
  }

  public boolean dispatchEvent(Node target, Event evt) throws EventException {
    return this.domEvents.dispatchEvent(target, evt);
  }

  protected DOMDocument createDOMDocument(HTMLDocument hTMLDocument) {
    // Passing this factory is what lets MozillaDOMDocument cast getDomFactory() back to
    // MozillaDOMFactory and reach the browser for its scroll calls.
    return new MozillaDOMDocument(hTMLDocument, this);
  }

  protected DOMElement createDOMElement(HTMLElement hTMLElement) {
    // Each element wrapper gets the same factory, which its document's point and active-element
    // lookups also use to wrap the elements they find.
    return new MozillaDOMElement(hTMLElement, this);
  }
}
