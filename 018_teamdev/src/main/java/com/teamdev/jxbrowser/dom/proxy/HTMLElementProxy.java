package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.html.HTMLElement;

/**
 * An HTML element that passes each call to the engine's element (its peer), as a
 * {@link NodeProxy} does.
 */
public class HTMLElementProxy extends NodeProxy<HTMLElement> implements HTMLElement {
    public HTMLElementProxy(HTMLElement peer, DOMFactory domFactory) {
        super(peer, domFactory);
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

    public java.lang.String getId() {
        return peer.getId();
    }

    public java.lang.String getLang() {
        return peer.getLang();
    }

    public org.w3c.dom.TypeInfo getSchemaTypeInfo() {
        return peer.getSchemaTypeInfo();
    }

    public java.lang.String getTagName() {
        return peer.getTagName();
    }

    public java.lang.String getTitle() {
        return peer.getTitle();
    }

    public boolean hasAttribute(java.lang.String arg0) {
        return peer.hasAttribute(arg0);
    }

    public boolean hasAttributeNS(java.lang.String arg0, java.lang.String arg1) {
        return peer.hasAttributeNS(arg0, arg1);
    }

    public void removeAttribute(java.lang.String arg0) {
        peer.removeAttribute(arg0);
    }

    public void removeAttributeNS(java.lang.String arg0, java.lang.String arg1) {
        peer.removeAttributeNS(arg0, arg1);
    }

    public org.w3c.dom.Attr removeAttributeNode(org.w3c.dom.Attr arg0) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.removeAttributeNode((org.w3c.dom.Attr) unwrap(arg0)));
    }

    public void setAttribute(java.lang.String arg0, java.lang.String arg1) {
        peer.setAttribute(arg0, arg1);
    }

    public void setAttributeNS(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2) {
        peer.setAttributeNS(arg0, arg1, arg2);
    }

    public org.w3c.dom.Attr setAttributeNode(org.w3c.dom.Attr arg0) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.setAttributeNode((org.w3c.dom.Attr) unwrap(arg0)));
    }

    public org.w3c.dom.Attr setAttributeNodeNS(org.w3c.dom.Attr arg0) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.setAttributeNodeNS((org.w3c.dom.Attr) unwrap(arg0)));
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
        peer.setIdAttributeNode((org.w3c.dom.Attr) unwrap(arg0), arg1);
    }

    public void setLang(java.lang.String arg0) {
        peer.setLang(arg0);
    }

    public void setTitle(java.lang.String arg0) {
        peer.setTitle(arg0);
    }
}
