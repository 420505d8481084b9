package com.teamdev.jxbrowser.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * A DOMFactory of one engine's browser: HTML documents and elements are wrapped by the engine's
 * classes, other nodes are handed out as they are.
 *
 * @param <T> the engine's browser
 */
public abstract class AbstractDOMFactory<T> implements DOMFactory {

  private final T engine;

  protected AbstractDOMFactory(T engine) {
    this.engine = engine;
  }

  /**
   * @return the browser whose DOM this factory wraps
   */
  public T getEngine() {
    return engine;
  }

  public Document createDocument(Object document) {
    if (document instanceof HTMLDocument && !(document instanceof DOMDocument)) {
      return (Document) createDOMDocument((HTMLDocument) document);
    }
    return (Document) document;
  }

  public Element createElement(Element element) {
    if (element instanceof HTMLElement && !(element instanceof DOMElement)) {
      return (Element) createDOMElement((HTMLElement) element);
    }
    return element;
  }

  public Node createNode(Node node) {
    if (node instanceof Element) {
      return createElement((Element) node);
    }
    if (node instanceof Document) {
      return createDocument(node);
    }
    return node;
  }

  protected abstract DOMDocument createDOMDocument(HTMLDocument document);

  protected abstract DOMElement createDOMElement(HTMLElement element);
}
