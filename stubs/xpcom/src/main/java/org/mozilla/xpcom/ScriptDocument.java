package org.mozilla.xpcom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Part of the engine stand-in: the page's document as its scripts see it ({@code document}). The
 * script engine maps {@code document.body}, {@code document.documentElement}, {@code document.title}
 * and an element's {@code innerHTML}, {@code outerHTML} or {@code textContent} to the getters and
 * setters here; all work on the page's DOM tree.
 */
public final class ScriptDocument {

  private final Document document;

  ScriptDocument(Document document) {
    this.document = document;
  }

  public ScriptElement getBody() {
    return ScriptElement.of(Dom.body(document));
  }

  public ScriptElement getDocumentElement() {
    return ScriptElement.of(document.getDocumentElement());
  }

  public String getTitle() {
    return Dom.title(document);
  }

  public void setTitle(String title) {
    Dom.setTitle(document, title);
  }

  public ScriptElement getElementById(String id) {
    return ScriptElement.of(Dom.byId(document, id));
  }

  public ScriptElement createElement(String tagName) {
    return ScriptElement.of(document.createElement(tagName));
  }

  /** A page element as scripts see it. */
  public static final class ScriptElement {
    private final Element element;

    private ScriptElement(Element element) {
      this.element = element;
    }

    static ScriptElement of(Element element) {
      return element == null ? null : new ScriptElement(element);
    }

    public String getTagName() {
      return element.getTagName();
    }

    public String getId() {
      return element.getAttribute("id");
    }

    public String getAttribute(String name) {
      return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /** The value is stored as script text shows it: a whole number without a fraction. */
    public void setAttribute(String name, Object value) {
      element.setAttribute(name, toText(value));
    }

    public void removeAttribute(String name) {
      element.removeAttribute(name);
    }

    public String getInnerHTML() {
      return Dom.innerHtml(element);
    }

    public String getOuterHTML() {
      return Dom.serialize(element).trim();
    }

    public void setInnerHTML(String html) {
      Dom.setInnerHtml(element, html);
    }

    public String getTextContent() {
      return element.getTextContent();
    }

    public void setTextContent(String text) {
      element.setTextContent(text);
    }

    public ScriptElement appendChild(ScriptElement child) {
      element.appendChild(child.element);
      return child;
    }

    private static String toText(Object value) {
      if (value instanceof Double && !((Double) value).isInfinite()
          && (Double) value == Math.rint((Double) value)) {
        return Long.toString(((Double) value).longValue());
      }
      return String.valueOf(value);
    }
  }
}
