package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLElement;

/**
 * An HTML element that passes each call to the engine's element (its peer); every node it hands
 * out passes through the DOMFactory, and every node handed in is unwrapped to the engine's node.
 * Its events are those of the engine's node, through the DOMFactory.
 */
public class HTMLElementProxy implements HTMLElement, EventTarget {
    private final HTMLElement peer;
    private final DOMFactory domFactory;

    public HTMLElementProxy(HTMLElement peer, DOMFactory domFactory) {
        this.peer = peer;
        this.domFactory = domFactory;
    }

    public HTMLElement getPeer() {
        return peer;
    }

    public DOMFactory getDomFactory() {
        return domFactory;
    }

    /**
     * @return the engine's node behind a wrapped document or element, or the node itself
     */
    static Node unwrap(Node node) {
        if (node instanceof HTMLElementProxy) {
            return ((HTMLElementProxy) node).getPeer();
        }
        if (node instanceof HTMLDocumentProxy) {
            return ((HTMLDocumentProxy) node).getPeer();
        }
        return node;
    }

    public org.w3c.dom.Node appendChild(org.w3c.dom.Node arg0) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.appendChild((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0)));
    }

    public org.w3c.dom.Node cloneNode(boolean arg0) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.cloneNode(arg0));
    }

    public short compareDocumentPosition(org.w3c.dom.Node arg0) {
        return peer.compareDocumentPosition((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0));
    }

    public java.lang.String getAttribute(java.lang.String arg0) {
        return peer.getAttribute(arg0);
    }

    public java.lang.String getAttributeNS(java.lang.String arg0, java.lang.String arg1) {
        return peer.getAttributeNS(arg0, arg1);
    }

    public org.w3c.dom.Attr getAttributeNode(java.lang.String arg0) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.getAttributeNode(arg0));
    }

    public org.w3c.dom.Attr getAttributeNodeNS(java.lang.String arg0, java.lang.String arg1) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.getAttributeNodeNS(arg0, arg1));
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

    public java.lang.String getClassName() {
        return peer.getClassName();
    }

    public java.lang.String getDir() {
        return peer.getDir();
    }

    public org.w3c.dom.NodeList getElementsByTagName(java.lang.String arg0) {
        return new NodeListProxy(peer.getElementsByTagName(arg0), domFactory);
    }

    public org.w3c.dom.NodeList getElementsByTagNameNS(java.lang.String arg0, java.lang.String arg1) {
        return new NodeListProxy(peer.getElementsByTagNameNS(arg0, arg1), domFactory);
    }

    public java.lang.Object getFeature(java.lang.String arg0, java.lang.String arg1) {
        return peer.getFeature(arg0, arg1);
    }

    public org.w3c.dom.Node getFirstChild() {
        return (org.w3c.dom.Node) domFactory.createNode(peer.getFirstChild());
    }

    public java.lang.String getId() {
        return peer.getId();
    }

    public java.lang.String getLang() {
        return peer.getLang();
    }

    public org.w3c.dom.Node getLastChild() {
        return (org.w3c.dom.Node) domFactory.createNode(peer.getLastChild());
    }

    public java.lang.String getLocalName() {
        return peer.getLocalName();
    }

    public java.lang.String getNamespaceURI() {
        return peer.getNamespaceURI();
    }

    public org.w3c.dom.Node getNextSibling() {
        return (org.w3c.dom.Node) domFactory.createNode(peer.getNextSibling());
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
        return (org.w3c.dom.Node) domFactory.createNode(peer.getParentNode());
    }

    public java.lang.String getPrefix() {
        return peer.getPrefix();
    }

    public org.w3c.dom.Node getPreviousSibling() {
        return (org.w3c.dom.Node) domFactory.createNode(peer.getPreviousSibling());
    }

    public org.w3c.dom.TypeInfo getSchemaTypeInfo() {
        return peer.getSchemaTypeInfo();
    }

    public java.lang.String getTagName() {
        return peer.getTagName();
    }

    public java.lang.String getTextContent() {
        return peer.getTextContent();
    }

    public java.lang.String getTitle() {
        return peer.getTitle();
    }

    public java.lang.Object getUserData(java.lang.String arg0) {
        return peer.getUserData(arg0);
    }

    public boolean hasAttribute(java.lang.String arg0) {
        return peer.hasAttribute(arg0);
    }

    public boolean hasAttributeNS(java.lang.String arg0, java.lang.String arg1) {
        return peer.hasAttributeNS(arg0, arg1);
    }

    public boolean hasAttributes() {
        return peer.hasAttributes();
    }

    public boolean hasChildNodes() {
        return peer.hasChildNodes();
    }

    public org.w3c.dom.Node insertBefore(org.w3c.dom.Node arg0, org.w3c.dom.Node arg1) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.insertBefore((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0), (org.w3c.dom.Node) HTMLElementProxy.unwrap(arg1)));
    }

    public boolean isDefaultNamespace(java.lang.String arg0) {
        return peer.isDefaultNamespace(arg0);
    }

    public boolean isEqualNode(org.w3c.dom.Node arg0) {
        return peer.isEqualNode((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0));
    }

    public boolean isSameNode(org.w3c.dom.Node arg0) {
        return peer.isSameNode((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0));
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

    public void removeAttribute(java.lang.String arg0) {
        peer.removeAttribute(arg0);
    }

    public void removeAttributeNS(java.lang.String arg0, java.lang.String arg1) {
        peer.removeAttributeNS(arg0, arg1);
    }

    public org.w3c.dom.Attr removeAttributeNode(org.w3c.dom.Attr arg0) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.removeAttributeNode((org.w3c.dom.Attr) HTMLElementProxy.unwrap(arg0)));
    }

    public org.w3c.dom.Node removeChild(org.w3c.dom.Node arg0) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.removeChild((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0)));
    }

    public org.w3c.dom.Node replaceChild(org.w3c.dom.Node arg0, org.w3c.dom.Node arg1) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.replaceChild((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0), (org.w3c.dom.Node) HTMLElementProxy.unwrap(arg1)));
    }

    public void setAttribute(java.lang.String arg0, java.lang.String arg1) {
        peer.setAttribute(arg0, arg1);
    }

    public void setAttributeNS(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2) {
        peer.setAttributeNS(arg0, arg1, arg2);
    }

    public org.w3c.dom.Attr setAttributeNode(org.w3c.dom.Attr arg0) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.setAttributeNode((org.w3c.dom.Attr) HTMLElementProxy.unwrap(arg0)));
    }

    public org.w3c.dom.Attr setAttributeNodeNS(org.w3c.dom.Attr arg0) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.setAttributeNodeNS((org.w3c.dom.Attr) HTMLElementProxy.unwrap(arg0)));
    }

    public void setClassName(java.lang.String arg0) {
        peer.setClassName(arg0);
    }

    public void setDir(java.lang.String arg0) {
        peer.setDir(arg0);
    }

    public void setId(java.lang.String arg0) {
        peer.setId(arg0);
    }

    public void setIdAttribute(java.lang.String arg0, boolean arg1) {
        peer.setIdAttribute(arg0, arg1);
    }

    public void setIdAttributeNS(java.lang.String arg0, java.lang.String arg1, boolean arg2) {
        peer.setIdAttributeNS(arg0, arg1, arg2);
    }

    public void setIdAttributeNode(org.w3c.dom.Attr arg0, boolean arg1) {
        peer.setIdAttributeNode((org.w3c.dom.Attr) HTMLElementProxy.unwrap(arg0), arg1);
    }

    public void setLang(java.lang.String arg0) {
        peer.setLang(arg0);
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

    public void setTitle(java.lang.String arg0) {
        peer.setTitle(arg0);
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
