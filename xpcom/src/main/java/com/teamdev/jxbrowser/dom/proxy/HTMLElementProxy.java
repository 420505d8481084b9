package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.html.HTMLElement;

/**
 * An HTML element that passes each call to the engine's element (its peer), as a
 * {@link NodeProxy} does.
 */
public class HTMLElementProxy extends NodeProxy<HTMLElement> implements HTMLElement {
    public HTMLElementProxy(HTMLElement peer, DOMFactory domFactory) {
        super(peer, domFactory);
    }

    public String getAttribute(String name) {
        return peer.getAttribute(name);
    }

    public String getAttributeNS(String namespaceURI, String localName) {
        return peer.getAttributeNS(namespaceURI, localName);
    }

    public Attr getAttributeNode(String name) {
        return (Attr) domFactory.createNode(peer.getAttributeNode(name));
    }

    public Attr getAttributeNodeNS(String namespaceURI, String localName) {
        return (Attr) domFactory.createNode(peer.getAttributeNodeNS(namespaceURI, localName));
    }

    public String getClassName() {
        return peer.getClassName();
    }

    public String getDir() {
        return peer.getDir();
    }

    public NodeList getElementsByTagName(String name) {
        return new NodeListProxy(peer.getElementsByTagName(name), domFactory);
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return new NodeListProxy(peer.getElementsByTagNameNS(namespaceURI, localName), domFactory);
    }

    public String getId() {
        return peer.getId();
    }

    public String getLang() {
        return peer.getLang();
    }

    public TypeInfo getSchemaTypeInfo() {
        return peer.getSchemaTypeInfo();
    }

    public String getTagName() {
        return peer.getTagName();
    }

    public String getTitle() {
        return peer.getTitle();
    }

    public boolean hasAttribute(String name) {
        return peer.hasAttribute(name);
    }

    public boolean hasAttributeNS(String namespaceURI, String localName) {
        return peer.hasAttributeNS(namespaceURI, localName);
    }

    public void removeAttribute(String name) {
        peer.removeAttribute(name);
    }

    public void removeAttributeNS(String namespaceURI, String localName) {
        peer.removeAttributeNS(namespaceURI, localName);
    }

    public Attr removeAttributeNode(Attr oldAttr) {
        return (Attr) domFactory.createNode(peer.removeAttributeNode((Attr) unwrap(oldAttr)));
    }

    public void setAttribute(String name, String value) {
        peer.setAttribute(name, value);
    }

    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) {
        peer.setAttributeNS(namespaceURI, qualifiedName, value);
    }

    public Attr setAttributeNode(Attr newAttr) {
        return (Attr) domFactory.createNode(peer.setAttributeNode((Attr) unwrap(newAttr)));
    }

    public Attr setAttributeNodeNS(Attr newAttr) {
        return (Attr) domFactory.createNode(peer.setAttributeNodeNS((Attr) unwrap(newAttr)));
    }

    public void setClassName(String className) {
        peer.setClassName(className);
    }

    public void setDir(String dir) {
        peer.setDir(dir);
    }

    public void setId(String id) {
        peer.setId(id);
    }

    public void setIdAttribute(String name, boolean isId) {
        peer.setIdAttribute(name, isId);
    }

    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) {
        peer.setIdAttributeNS(namespaceURI, localName, isId);
    }

    public void setIdAttributeNode(Attr idAttr, boolean isId) {
        peer.setIdAttributeNode((Attr) unwrap(idAttr), isId);
    }

    public void setLang(String lang) {
        peer.setLang(lang);
    }

    public void setTitle(String title) {
        peer.setTitle(title);
    }
}
