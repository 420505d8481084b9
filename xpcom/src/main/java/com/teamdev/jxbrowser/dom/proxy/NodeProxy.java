package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * A node that passes each call to the engine's node (its peer); every node it hands out passes
 * through the DOMFactory, and every node handed in is unwrapped to the engine's node. Its events
 * are those of the engine's node, through the DOMFactory. The document and element proxies add
 * what is their own.
 */
public abstract class NodeProxy<P extends Node> implements Node, EventTarget {
    protected final P peer;
    protected final DOMFactory domFactory;

    protected NodeProxy(P peer, DOMFactory domFactory) {
        this.peer = peer;
        this.domFactory = domFactory;
    }

    public P getPeer() {
        return peer;
    }

    public DOMFactory getDomFactory() {
        return domFactory;
    }

    /**
     * @return the engine's node behind a wrapped document or element, or the node itself
     */
    static Node unwrap(Node node) {
        if (node instanceof NodeProxy) {
            return ((NodeProxy<?>) node).getPeer();
        }
        return node;
    }

    public Node appendChild(Node newChild) {
        return domFactory.createNode(peer.appendChild(unwrap(newChild)));
    }

    public Node cloneNode(boolean deep) {
        return domFactory.createNode(peer.cloneNode(deep));
    }

    public short compareDocumentPosition(Node other) {
        return peer.compareDocumentPosition(unwrap(other));
    }

    public NamedNodeMap getAttributes() {
        return peer.getAttributes();
    }

    public String getBaseURI() {
        return peer.getBaseURI();
    }

    public NodeList getChildNodes() {
        return new NodeListProxy(peer.getChildNodes(), domFactory);
    }

    public Object getFeature(String feature, String version) {
        return peer.getFeature(feature, version);
    }

    public Node getFirstChild() {
        return domFactory.createNode(peer.getFirstChild());
    }

    public Node getLastChild() {
        return domFactory.createNode(peer.getLastChild());
    }

    public String getLocalName() {
        return peer.getLocalName();
    }

    public String getNamespaceURI() {
        return peer.getNamespaceURI();
    }

    public Node getNextSibling() {
        return domFactory.createNode(peer.getNextSibling());
    }

    public String getNodeName() {
        return peer.getNodeName();
    }

    public short getNodeType() {
        return peer.getNodeType();
    }

    public String getNodeValue() {
        return peer.getNodeValue();
    }

    public Document getOwnerDocument() {
        return (Document) domFactory.createNode(peer.getOwnerDocument());
    }

    public Node getParentNode() {
        return domFactory.createNode(peer.getParentNode());
    }

    public String getPrefix() {
        return peer.getPrefix();
    }

    public Node getPreviousSibling() {
        return domFactory.createNode(peer.getPreviousSibling());
    }

    public String getTextContent() {
        return peer.getTextContent();
    }

    public Object getUserData(String key) {
        return peer.getUserData(key);
    }

    public boolean hasAttributes() {
        return peer.hasAttributes();
    }

    public boolean hasChildNodes() {
        return peer.hasChildNodes();
    }

    public Node insertBefore(Node newChild, Node refChild) {
        return domFactory.createNode(peer.insertBefore(unwrap(newChild), unwrap(refChild)));
    }

    public boolean isDefaultNamespace(String namespaceURI) {
        return peer.isDefaultNamespace(namespaceURI);
    }

    public boolean isEqualNode(Node other) {
        return peer.isEqualNode(unwrap(other));
    }

    public boolean isSameNode(Node other) {
        return peer.isSameNode(unwrap(other));
    }

    public boolean isSupported(String feature, String version) {
        return peer.isSupported(feature, version);
    }

    public String lookupNamespaceURI(String prefix) {
        return peer.lookupNamespaceURI(prefix);
    }

    public String lookupPrefix(String namespaceURI) {
        return peer.lookupPrefix(namespaceURI);
    }

    public void normalize() {
        peer.normalize();
    }

    public Node removeChild(Node oldChild) {
        return domFactory.createNode(peer.removeChild(unwrap(oldChild)));
    }

    public Node replaceChild(Node newChild, Node oldChild) {
        return domFactory.createNode(peer.replaceChild(unwrap(newChild), unwrap(oldChild)));
    }

    public void setNodeValue(String nodeValue) {
        peer.setNodeValue(nodeValue);
    }

    public void setPrefix(String prefix) {
        peer.setPrefix(prefix);
    }

    public void setTextContent(String textContent) {
        peer.setTextContent(textContent);
    }

    public Object setUserData(String key, Object data, UserDataHandler handler) {
        return peer.setUserData(key, data, handler);
    }

    public void addEventListener(String type, EventListener listener, boolean useCapture) {
        domFactory.addEventListener(peer, type, listener, useCapture);
    }

    public void removeEventListener(String type, EventListener listener, boolean useCapture) {
        domFactory.removeEventListener(peer, type, listener, useCapture);
    }

    public boolean dispatchEvent(Event event) {
        return domFactory.dispatchEvent(peer, event);
    }
}
