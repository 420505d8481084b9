package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Node;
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

    public org.w3c.dom.Node appendChild(org.w3c.dom.Node arg0) {
        return domFactory.createNode(peer.appendChild(unwrap(arg0)));
    }

    public org.w3c.dom.Node cloneNode(boolean arg0) {
        return domFactory.createNode(peer.cloneNode(arg0));
    }

    public short compareDocumentPosition(org.w3c.dom.Node arg0) {
        return peer.compareDocumentPosition(unwrap(arg0));
    }

    public org.w3c.dom.NamedNodeMap getAttributes() {
        return peer.getAttributes();
    }

    public java.lang.String getBaseURI() {
        return peer.getBaseURI();
    }

    public org.w3c.dom.NodeList getChildNodes() {
        return new NodeListProxy(peer.getChildNodes(), domFactory);
    }

    public java.lang.Object getFeature(java.lang.String arg0, java.lang.String arg1) {
        return peer.getFeature(arg0, arg1);
    }

    public org.w3c.dom.Node getFirstChild() {
        return domFactory.createNode(peer.getFirstChild());
    }

    public org.w3c.dom.Node getLastChild() {
        return domFactory.createNode(peer.getLastChild());
    }

    public java.lang.String getLocalName() {
        return peer.getLocalName();
    }

    public java.lang.String getNamespaceURI() {
        return peer.getNamespaceURI();
    }

    public org.w3c.dom.Node getNextSibling() {
        return domFactory.createNode(peer.getNextSibling());
    }

    public java.lang.String getNodeName() {
        return peer.getNodeName();
    }

    public short getNodeType() {
        return peer.getNodeType();
    }

    public java.lang.String getNodeValue() {
        return peer.getNodeValue();
    }

    public org.w3c.dom.Document getOwnerDocument() {
        return (org.w3c.dom.Document) domFactory.createNode(peer.getOwnerDocument());
    }

    public org.w3c.dom.Node getParentNode() {
        return domFactory.createNode(peer.getParentNode());
    }

    public java.lang.String getPrefix() {
        return peer.getPrefix();
    }

    public org.w3c.dom.Node getPreviousSibling() {
        return domFactory.createNode(peer.getPreviousSibling());
    }

    public java.lang.String getTextContent() {
        return peer.getTextContent();
    }

    public java.lang.Object getUserData(java.lang.String arg0) {
        return peer.getUserData(arg0);
    }

    public boolean hasAttributes() {
        return peer.hasAttributes();
    }

    public boolean hasChildNodes() {
        return peer.hasChildNodes();
    }

    public org.w3c.dom.Node insertBefore(org.w3c.dom.Node arg0, org.w3c.dom.Node arg1) {
        return domFactory.createNode(peer.insertBefore(unwrap(arg0), unwrap(arg1)));
    }

    public boolean isDefaultNamespace(java.lang.String arg0) {
        return peer.isDefaultNamespace(arg0);
    }

    public boolean isEqualNode(org.w3c.dom.Node arg0) {
        return peer.isEqualNode(unwrap(arg0));
    }

    public boolean isSameNode(org.w3c.dom.Node arg0) {
        return peer.isSameNode(unwrap(arg0));
    }

    public boolean isSupported(java.lang.String arg0, java.lang.String arg1) {
        return peer.isSupported(arg0, arg1);
    }

    public java.lang.String lookupNamespaceURI(java.lang.String arg0) {
        return peer.lookupNamespaceURI(arg0);
    }

    public java.lang.String lookupPrefix(java.lang.String arg0) {
        return peer.lookupPrefix(arg0);
    }

    public void normalize() {
        peer.normalize();
    }

    public org.w3c.dom.Node removeChild(org.w3c.dom.Node arg0) {
        return domFactory.createNode(peer.removeChild(unwrap(arg0)));
    }

    public org.w3c.dom.Node replaceChild(org.w3c.dom.Node arg0, org.w3c.dom.Node arg1) {
        return domFactory.createNode(peer.replaceChild(unwrap(arg0), unwrap(arg1)));
    }

    public void setNodeValue(java.lang.String arg0) {
        peer.setNodeValue(arg0);
    }

    public void setPrefix(java.lang.String arg0) {
        peer.setPrefix(arg0);
    }

    public void setTextContent(java.lang.String arg0) {
        peer.setTextContent(arg0);
    }

    public java.lang.Object setUserData(java.lang.String arg0, java.lang.Object arg1, org.w3c.dom.UserDataHandler arg2) {
        return peer.setUserData(arg0, arg1, arg2);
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
