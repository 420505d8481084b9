package com.teamdev.jxbrowser.ie.dom;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * The DOM of an IE browser: the engine's nodes are W3C nodes already and are handed out as they
 * are; listeners and events go to the nodes' own event support.
 */
public class IEDOMFactory implements DOMFactory {

    public Document createDocument(Object document) {
        return (Document) document;
    }

    public Node createNode(Node node) {
        return node;
    }

    public Element createElement(Element element) {
        return element;
    }

    public void addEventListener(Node target, String type, EventListener listener, boolean useCapture) {
        ((EventTarget) target).addEventListener(type, listener, useCapture);
    }

    public void removeEventListener(Node target, String type, EventListener listener, boolean useCapture) {
        ((EventTarget) target).removeEventListener(type, listener, useCapture);
    }

    public boolean dispatchEvent(Node target, Event event) {
        return ((EventTarget) target).dispatchEvent(event);
    }
}
