// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.mozilla.interfaces.nsIDOMDocumentView;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMHTMLCanvasElement;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMHTMLElement;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMNSEditableElement;
import org.mozilla.interfaces.nsIDOMNSHTMLElement;
import org.mozilla.interfaces.nsIDOMUIEvent;
import org.mozilla.interfaces.nsISupports;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * Part of the engine stand-in: the page's DOM. A page is held as a W3C DOM tree (parsed from its
 * HTML); each node, list or map reaches the code as an object that implements the engine's
 * nsIDOM... interfaces matching the W3C interfaces the node has, and forwards each call to the node
 * by name. The HTML members the plain W3C tree lacks (body, title, inner HTML, attribute
 * properties such as id) are answered from the tree; a canvas element draws through {@link Canvas},
 * a text field is edited through its {@link FieldEditor}.
 * Events are the tree's own W3C events: an engine listener handed to a node listens through a W3C
 * listener made for it (the same one each time, so that it can be removed), and the document has no
 * view of its own (its default view is null). The tree makes plain events only, so a mouse event is
 * a plain event that keeps the mouse values it was made with.
 */
final class Dom {

  static final long NS_NOINTERFACE = 0x80004002L;

  private Dom() {
  }

  /** The document of an HTML text: jsoup parses it, the W3C tree holds it. */
  static Document parse(String html, String baseUri) {
    return new W3CDom().namespaceAware(false).fromJsoup(Jsoup.parse(html, baseUri));
  }

  /** The object the code gets for a node, list or map; any other value stays as it is. */
  static Object wrap(Object node) {
    if (node == null || node instanceof nsISupports) {
      return node;
    }
    Set<Class<?>> types = new LinkedHashSet<>();
    for (Class<?> type : Mozilla.interfacesOf(node.getClass())) {
      if (type.getName().startsWith("org.w3c.dom.")) {
        try {
          types.add(Class.forName("org.mozilla.interfaces.nsIDOM" + type.getSimpleName()));
        } catch (ClassNotFoundException e) {
          // a W3C interface the engine has no counterpart for
        }
      }
    }
    if (types.isEmpty()) {
      return node;
    }
    if (node instanceof Document) {
      types.add(nsIDOMHTMLDocument.class);
      types.add(nsIDOMDocumentView.class);
    }
    if (mouseEvents.containsKey(node)) {
      types.add(nsIDOMUIEvent.class);
      types.add(nsIDOMMouseEvent.class);
    }
    if (node instanceof Element) {
      types.add(nsIDOMHTMLElement.class);
      types.add(nsIDOMNSHTMLElement.class);
      if (Canvas.isCanvas(node)) {
        types.add(nsIDOMHTMLCanvasElement.class);
      }
      if (FieldEditor.isField(node)) {
        types.add(nsIDOMNSEditableElement.class);
      }
    }
    types.add(nsISupports.class);
    return Proxy.newProxyInstance(Dom.class.getClassLoader(), types.toArray(new Class<?>[0]),
        new Handler(node));
  }

  /** The W3C node behind an object made by wrap, or the object itself. */
  static Object unwrap(Object object) {
    if (object != null && Proxy.isProxyClass(object.getClass())
        && Proxy.getInvocationHandler(object) instanceof Handler) {
      return ((Handler) Proxy.getInvocationHandler(object)).node;
    }
    return object;
  }

  static Element body(Document document) {
    NodeList bodies = document.getElementsByTagName("body");
    return bodies.getLength() == 0 ? null : (Element) bodies.item(0);
  }

  static String title(Document document) {
    NodeList titles = document.getElementsByTagName("title");
    return titles.getLength() == 0 ? "" : titles.item(0).getTextContent().trim();
  }

  static void setTitle(Document document, String title) {
    NodeList titles = document.getElementsByTagName("title");
    Node element = titles.getLength() > 0 ? titles.item(0) : null;
    if (element == null) {
      element = document.createElement("title");
      NodeList heads = document.getElementsByTagName("head");
      (heads.getLength() > 0 ? heads.item(0) : document.getDocumentElement()).appendChild(element);
    }
    element.setTextContent(title);
  }

  static Element byId(Node root, String id) {
    if (root instanceof Element && id.equals(((Element) root).getAttribute("id"))) {
      return (Element) root;
    }
    for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      Element found = byId(child, id);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The HTML text of a node (a document gives its whole markup). */
  static String serialize(Node node) {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.METHOD, "html");
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter out = new StringWriter();
      transformer.transform(new DOMSource(node), new StreamResult(out));
      return out.toString();
    } catch (TransformerException e) {
      throw new IllegalStateException(e);
    }
  }

  static String innerHtml(Node node) {
    StringBuilder html = new StringBuilder();
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      html.append(serialize(child));
    }
    return html.toString().trim();
  }

  static void setInnerHtml(Node node, String html) {
    while (node.getFirstChild() != null) {
      node.removeChild(node.getFirstChild());
    }
    Element fragment = body(new W3CDom().namespaceAware(false).fromJsoup(Jsoup.parseBodyFragment(html)));
    for (Node child = fragment.getFirstChild(); child != null; child = child.getNextSibling()) {
      node.appendChild(node.getOwnerDocument().importNode(child, true));
    }
  }

  /** The mouse values of each mouse event, as initMouseEvent gave them. */
  private static final Map<Object, Object[]> mouseEvents =
      Collections.synchronizedMap(new WeakHashMap<>());

  private static final Map<nsIDOMEventListener, EventListener> listeners =
      Collections.synchronizedMap(new WeakHashMap<>());

  /** The W3C listener through which an engine listener hears the tree's events. */
  private static EventListener listener(nsIDOMEventListener listener) {
    return listeners.computeIfAbsent(listener,
        key -> event -> key.handleEvent((nsIDOMEvent) wrap(event)));
  }

  /** The name of the attribute behind an HTML property such as id or className. */
  private static String attributeName(String property) {
    String name = Character.toLowerCase(property.charAt(0)) + property.substring(1);
    if (name.equals("className")) {
      return "class";
    }
    return name.equals("htmlFor") ? "for" : name.toLowerCase();
  }

  private static final class Handler implements InvocationHandler {
    final Object node;

    Handler(Object node) {
      this.node = node;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      int count = args == null ? 0 : args.length;
      if (method.getDeclaringClass() == Object.class) {
        if (name.equals("equals")) {
          return node.equals(unwrap(args[0]));
        }
        return name.equals("hashCode") ? node.hashCode() : node.toString();
      }
      if (name.equals("queryInterface")) {
        for (Class<?> type : Mozilla.interfacesOf(proxy.getClass())) {
          if (((String) args[0]).equalsIgnoreCase(Mozilla.getInterfaceIID(type))) {
            return proxy;
          }
        }
        throw new XPCOMException(NS_NOINTERFACE);
      }
      Object result = html(name, count, args);
      if (result == NOT_HTML) {
        result = forward(name, count, args);
      }
      return convert(wrap(result), method.getReturnType());
    }

    private static final Object NOT_HTML = new Object();

    /** The getters of the mouse values, at the place initMouseEvent takes each value. */
    private static final java.util.List<String> MOUSE_MEMBERS = java.util.Arrays.asList(
        "", "", "", "getView", "getDetail", "getScreenX", "getScreenY", "getClientX", "getClientY",
        "getCtrlKey", "getAltKey", "getShiftKey", "getMetaKey", "getButton", "getRelatedTarget");

    private Object html(String name, int count, Object[] args) {
      if (node instanceof Document) {
        Document document = (Document) node;
        if (name.equals("getBody") && count == 0) {
          return body(document);
        }
        if (name.equals("getTitle") && count == 0) {
          return title(document);
        }
        if (name.equals("setTitle") && count == 1) {
          setTitle(document, (String) args[0]);
          return null;
        }
        if (name.equals("getElementById") && count == 1) {
          return byId(document, (String) args[0]);
        }
        if (name.equals("getDefaultView") && count == 0) {
          return null;
        }
        if (name.equals("createEvent") && count == 1
            && ("MouseEvents".equals(args[0]) || "MouseEvent".equals(args[0]))) {
          Event event = ((DocumentEvent) document).createEvent("Events");
          mouseEvents.put(event, new Object[15]);
          return event;
        }
      }
      Object[] mouse = mouseEvents.get(node);
      if (mouse != null) {
        if (name.equals("initMouseEvent") && count == 15) {
          ((Event) node).initEvent((String) args[0], (Boolean) args[1], (Boolean) args[2]);
          System.arraycopy(args, 0, mouse, 0, 15);
          return null;
        }
        int index = MOUSE_MEMBERS.indexOf(name);
        if (index >= 0 && count == 0) {
          return mouse[index];
        }
      }
      if (node instanceof Element) {
        Element element = (Element) node;
        if (name.equals("getInnerHTML") && count == 0) {
          return innerHtml(element);
        }
        if (name.equals("setInnerHTML") && count == 1) {
          setInnerHtml(element, (String) args[0]);
          return null;
        }
        if (name.equals("getContext") && count == 1 && Canvas.isCanvas(element)) {
          return Canvas.getContext(element, (String) args[0]);
        }
        if (name.equals("toDataURLAs") && count == 2 && Canvas.isCanvas(element)) {
          return Canvas.toDataUrl(element);
        }
        if (name.equals("getEditor") && count == 0 && FieldEditor.isField(element)) {
          return FieldEditor.of(element);
        }
      }
      return NOT_HTML;
    }

    private Object forward(String name, int count, Object[] args) throws Throwable {
      for (Class<?> type : Mozilla.interfacesOf(node.getClass())) {
        for (Method target : type.getMethods()) {
          if (target.getName().equals(name) && target.getParameterCount() == count) {
            Object[] plain = new Object[count];
            for (int i = 0; i < count; i++) {
              plain[i] = args[i] instanceof nsIDOMEventListener
                  ? listener((nsIDOMEventListener) args[i])
                  : convert(unwrap(args[i]), target.getParameterTypes()[i]);
            }
            try {
              return target.invoke(node, plain);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
          }
        }
      }
      // an HTML property of an element, such as id or className, is its attribute
      if (node instanceof Element && name.length() > 3) {
        Element element = (Element) node;
        if (name.startsWith("get") && count == 0) {
          return element.getAttribute(attributeName(name.substring(3)));
        }
        if (name.startsWith("set") && count == 1) {
          element.setAttribute(attributeName(name.substring(3)), String.valueOf(args[0]));
          return null;
        }
      }
      throw new UnsupportedOperationException(name + " is not supported by " + node);
    }

    /** Numbers are handed on in the type the receiving side declares (a short for an int...). */
    private static Object convert(Object value, Class<?> type) {
      if (!(value instanceof Number)) {
        return value;
      }
      Number number = (Number) value;
      if (type == int.class || type == Integer.class) {
        return number.intValue();
      }
      if (type == long.class || type == Long.class) {
        return number.longValue();
      }
      if (type == short.class || type == Short.class) {
        return number.shortValue();
      }
      return type == double.class || type == Double.class ? (Object) number.doubleValue() : value;
    }
  }
}
