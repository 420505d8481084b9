package standin.chromium;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.DocumentType;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the engine stand-in: the DOM of a browser's page, parsed from its HTML with a served
 * parser, and the answers to the library's DOM requests on the render channel. Nodes are named by
 * pointers the stand-in hands out; a node's pointer stays the same while the page is shown. No
 * layout, so no node is found at a point, and no event is ever dispatched.
 */
final class Dom {
    private final Map<Long, Node> nodes = new ConcurrentHashMap<Long, Node>();
    private final Map<Node, Long> pointers = new IdentityHashMap<Node, Long>();
    private long lastPointer;
    private long lastListener;
    private Document document = Jsoup.parse("");

    synchronized void parse(String html, String baseUri) {
        document = Jsoup.parse(html, baseUri);
        nodes.clear();
        pointers.clear();
    }

    /** The reply to a DOM request (the same type and uid, its fields filled in), or null. */
    synchronized Engine.Out answer(Engine.Frame f) {
        Engine.Out out = new Engine.Out(f.type, f.uid);
        switch (f.type) {
            case Engine.GET_DOCUMENT:
                return out.i(f.body.getInt()).l(pointer(document));
            case Engine.GET_DOCUMENT_ELEMENT: {
                long documentPtr = f.body.getLong();
                Node node = nodes.get(documentPtr);
                Element root = node instanceof Document ? ((Document) node).firstElementChild() : null;
                return out.l(documentPtr).l(pointer(root));
            }
            case Engine.GET_ELEMENT_BY_ID: {
                long documentPtr = f.body.getLong();
                String id = f.string();
                Node node = nodes.get(documentPtr);
                Element found = node instanceof Document ? ((Document) node).getElementById(id) : null;
                return out.l(documentPtr).s(id).l(pointer(found));
            }
            case Engine.GET_ELEMENTS_BY_TAG_NAME: {
                long nodePtr = f.body.getLong();
                String tagName = f.string();
                StringBuilder list = new StringBuilder();
                Node node = nodes.get(nodePtr);
                if (node instanceof Element) {
                    for (Element element : ((Element) node).getElementsByTag(tagName)) {
                        if (element != node) {
                            append(list, element);
                        }
                    }
                }
                return out.l(nodePtr).s(tagName).s(list.toString());
            }
            case Engine.GET_SET_ATTRIBUTE: {
                int flag = f.body.getInt();
                long elementPtr = f.body.getLong();
                String name = f.string();
                String value = f.string();
                Node node = nodes.get(elementPtr);
                boolean success = false;
                if (node instanceof Element) {
                    Element element = (Element) node;
                    switch (flag) {
                        case 0: // get
                            success = element.hasAttr(name);
                            value = element.attr(name);
                            break;
                        case 1: // set
                            element.attr(name, value);
                            success = true;
                            break;
                        case 2: // remove
                            success = element.hasAttr(name);
                            element.removeAttr(name);
                            break;
                        default: // has
                            success = element.hasAttr(name);
                            break;
                    }
                }
                return out.i(flag).l(elementPtr).s(name).s(value).b(success);
            }
            case Engine.GET_NODE_DATA: {
                int flag = f.body.getInt();
                long nodePtr = f.body.getLong();
                Node node = nodes.get(nodePtr);
                String result = "";
                if (node != null) {
                    switch (flag) {
                        case 0: // name
                            result = node instanceof Element ? ((Element) node).tagName().toUpperCase() : node.nodeName();
                            break;
                        case 1: // value
                            result = node instanceof TextNode ? ((TextNode) node).getWholeText()
                                    : node instanceof DataNode ? ((DataNode) node).getWholeData()
                                    : node instanceof Comment ? ((Comment) node).getData() : "";
                            break;
                        case 2: { // parent
                            StringBuilder parent = new StringBuilder();
                            if (node.parent() != null) {
                                append(parent, node.parent());
                            }
                            result = parent.toString();
                            break;
                        }
                        default: { // children
                            StringBuilder children = new StringBuilder();
                            for (Node child : node.childNodes()) {
                                append(children, child);
                            }
                            result = children.toString();
                            break;
                        }
                    }
                }
                return out.i(flag).l(nodePtr).s(result);
            }
            case Engine.ADD_REMOVE_DOM_EVENTS_LISTENER: {
                int flag = f.body.getInt();
                long nodePtr = f.body.getLong();
                long listenerPtr = f.body.getLong();
                String eventType = f.string();
                boolean useCapture = f.bool();
                return out.i(flag).l(nodePtr).l(flag == 0 ? ++lastListener : listenerPtr).s(eventType).b(useCapture);
            }
            case Engine.GET_NODE_AT_POINT:
                return out.i(f.body.getInt()).i(f.body.getInt()).s("").l(0).i(0).i(0).s("").s("");
            default:
                return null;
        }
    }

    private void append(StringBuilder list, Node node) {
        if (list.length() > 0) {
            list.append(';');
        }
        list.append(pointer(node)).append(',').append(type(node));
    }

    private long pointer(Node node) {
        if (node == null) {
            return 0;
        }
        Long pointer = pointers.get(node);
        if (pointer == null) {
            pointer = ++lastPointer;
            pointers.put(node, pointer);
            nodes.put(pointer, node);
        }
        return pointer;
    }

    /** The DOM node type codes. */
    private static int type(Node node) {
        if (node instanceof Document) {
            return 9;
        }
        if (node instanceof Element) {
            return 1;
        }
        if (node instanceof Comment) {
            return 8;
        }
        if (node instanceof DocumentType) {
            return 10;
        }
        return 3;
    }
}
