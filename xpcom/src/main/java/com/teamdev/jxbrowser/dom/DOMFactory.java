package com.teamdev.jxbrowser.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * Wraps the engine's DOM objects in the browser's own document and element classes.
 */
public interface DOMFactory {
  Document createDocument(Object document);
  Node createNode(Node node);
  Element createElement(Element element);

  /**
   * Lets the listener hear the events of the engine's node.
   */
  void addEventListener(Node target, String type, EventListener listener, boolean useCapture);

  void removeEventListener(Node target, String type, EventListener listener, boolean useCapture);

  boolean dispatchEvent(Node target, Event event);
}
