package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import org.w3c.dom.html.HTMLDocument;

/**
 * An HTML document that passes each call to the engine's document (its peer); every node it hands
 * out passes through the DOMFactory, and every node handed in is unwrapped to the engine's node.
 * Its events are those of the engine's node, through the DOMFactory.
 */
public class HTMLDocumentProxy implements HTMLDocument, EventTarget {
    private final HTMLDocument peer;
    private final DOMFactory domFactory;

    public HTMLDocumentProxy(HTMLDocument peer, DOMFactory domFactory) {
        this.peer = peer;
        this.domFactory = domFactory;
    }

    public HTMLDocument getPeer() {
        return peer;
    }

    public DOMFactory getDomFactory() {
        return domFactory;
    }

    public org.w3c.dom.Node adoptNode(org.w3c.dom.Node arg0) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.adoptNode((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0)));
    }

    public org.w3c.dom.Node appendChild(org.w3c.dom.Node arg0) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.appendChild((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0)));
    }

    public org.w3c.dom.Node cloneNode(boolean arg0) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.cloneNode(arg0));
    }

    public void close() {
        peer.close();
    }

    public short compareDocumentPosition(org.w3c.dom.Node arg0) {
        return peer.compareDocumentPosition((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0));
    }

    public org.w3c.dom.Attr createAttribute(java.lang.String arg0) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.createAttribute(arg0));
    }

    public org.w3c.dom.Attr createAttributeNS(java.lang.String arg0, java.lang.String arg1) {
        return (org.w3c.dom.Attr) domFactory.createNode(peer.createAttributeNS(arg0, arg1));
    }

    public org.w3c.dom.CDATASection createCDATASection(java.lang.String arg0) {
        return (org.w3c.dom.CDATASection) domFactory.createNode(peer.createCDATASection(arg0));
    }

    public org.w3c.dom.Comment createComment(java.lang.String arg0) {
        return (org.w3c.dom.Comment) domFactory.createNode(peer.createComment(arg0));
    }

    public org.w3c.dom.DocumentFragment createDocumentFragment() {
        return (org.w3c.dom.DocumentFragment) domFactory.createNode(peer.createDocumentFragment());
    }

    public org.w3c.dom.Element createElement(java.lang.String arg0) {
        return (org.w3c.dom.Element) domFactory.createNode(peer.createElement(arg0));
    }

    public org.w3c.dom.Element createElementNS(java.lang.String arg0, java.lang.String arg1) {
        return (org.w3c.dom.Element) domFactory.createNode(peer.createElementNS(arg0, arg1));
    }

    public org.w3c.dom.EntityReference createEntityReference(java.lang.String arg0) {
        return (org.w3c.dom.EntityReference) domFactory.createNode(peer.createEntityReference(arg0));
    }

    public org.w3c.dom.ProcessingInstruction createProcessingInstruction(java.lang.String arg0, java.lang.String arg1) {
        return (org.w3c.dom.ProcessingInstruction) domFactory.createNode(peer.createProcessingInstruction(arg0, arg1));
    }

    public org.w3c.dom.Text createTextNode(java.lang.String arg0) {
        return (org.w3c.dom.Text) domFactory.createNode(peer.createTextNode(arg0));
    }

    public org.w3c.dom.html.HTMLCollection getAnchors() {
        return peer.getAnchors();
    }

    public org.w3c.dom.html.HTMLCollection getApplets() {
        return peer.getApplets();
    }

    public org.w3c.dom.NamedNodeMap getAttributes() {
        return peer.getAttributes();
    }

    public java.lang.String getBaseURI() {
        return peer.getBaseURI();
    }

    public org.w3c.dom.html.HTMLElement getBody() {
        return (org.w3c.dom.html.HTMLElement) domFactory.createNode(peer.getBody());
    }

    public org.w3c.dom.NodeList getChildNodes() {
        return new NodeListProxy(peer.getChildNodes(), domFactory);
    }

    public java.lang.String getCookie() {
        return peer.getCookie();
    }

    public org.w3c.dom.DocumentType getDoctype() {
        return (org.w3c.dom.DocumentType) domFactory.createNode(peer.getDoctype());
    }

    public org.w3c.dom.Element getDocumentElement() {
        return (org.w3c.dom.Element) domFactory.createNode(peer.getDocumentElement());
    }

    public java.lang.String getDocumentURI() {
        return peer.getDocumentURI();
    }

    public org.w3c.dom.DOMConfiguration getDomConfig() {
        return peer.getDomConfig();
    }

    public java.lang.String getDomain() {
        return peer.getDomain();
    }

    public org.w3c.dom.Element getElementById(java.lang.String arg0) {
        return (org.w3c.dom.Element) domFactory.createNode(peer.getElementById(arg0));
    }

    public org.w3c.dom.NodeList getElementsByName(java.lang.String arg0) {
        return new NodeListProxy(peer.getElementsByName(arg0), domFactory);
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

    public org.w3c.dom.html.HTMLCollection getForms() {
        return peer.getForms();
    }

    public org.w3c.dom.html.HTMLCollection getImages() {
        return peer.getImages();
    }

    public org.w3c.dom.DOMImplementation getImplementation() {
        return peer.getImplementation();
    }

    public java.lang.String getInputEncoding() {
        return peer.getInputEncoding();
    }

    public org.w3c.dom.Node getLastChild() {
        return (org.w3c.dom.Node) domFactory.createNode(peer.getLastChild());
    }

    public org.w3c.dom.html.HTMLCollection getLinks() {
        return peer.getLinks();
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

    public java.lang.String getReferrer() {
        return peer.getReferrer();
    }

    public boolean getStrictErrorChecking() {
        return peer.getStrictErrorChecking();
    }

    public java.lang.String getTextContent() {
        return peer.getTextContent();
    }

    public java.lang.String getTitle() {
        return peer.getTitle();
    }

    public java.lang.String getURL() {
        return peer.getURL();
    }

    public java.lang.Object getUserData(java.lang.String arg0) {
        return peer.getUserData(arg0);
    }

    public java.lang.String getXmlEncoding() {
        return peer.getXmlEncoding();
    }

    public boolean getXmlStandalone() {
        return peer.getXmlStandalone();
    }

    public java.lang.String getXmlVersion() {
        return peer.getXmlVersion();
    }

    public boolean hasAttributes() {
        return peer.hasAttributes();
    }

    public boolean hasChildNodes() {
        return peer.hasChildNodes();
    }

    public org.w3c.dom.Node importNode(org.w3c.dom.Node arg0, boolean arg1) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.importNode((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0), arg1));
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

    public void normalizeDocument() {
        peer.normalizeDocument();
    }

    public void open() {
        peer.open();
    }

    public org.w3c.dom.Node removeChild(org.w3c.dom.Node arg0) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.removeChild((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0)));
    }

    public org.w3c.dom.Node renameNode(org.w3c.dom.Node arg0, java.lang.String arg1, java.lang.String arg2) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.renameNode((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0), arg1, arg2));
    }

    public org.w3c.dom.Node replaceChild(org.w3c.dom.Node arg0, org.w3c.dom.Node arg1) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.replaceChild((org.w3c.dom.Node) HTMLElementProxy.unwrap(arg0), (org.w3c.dom.Node) HTMLElementProxy.unwrap(arg1)));
    }

    public void setBody(org.w3c.dom.html.HTMLElement arg0) {
        peer.setBody((org.w3c.dom.html.HTMLElement) HTMLElementProxy.unwrap(arg0));
    }

    public void setCookie(java.lang.String arg0) {
        peer.setCookie(arg0);
    }

    public void setDocumentURI(java.lang.String arg0) {
        peer.setDocumentURI(arg0);
    }

    public void setNodeValue(java.lang.String arg0) {
        peer.setNodeValue(arg0);
    }

    public void setPrefix(java.lang.String arg0) {
        peer.setPrefix(arg0);
    }

    public void setStrictErrorChecking(boolean arg0) {
        peer.setStrictErrorChecking(arg0);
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

    public void setXmlStandalone(boolean arg0) {
        peer.setXmlStandalone(arg0);
    }

    public void setXmlVersion(java.lang.String arg0) {
        peer.setXmlVersion(arg0);
    }

    public void write(java.lang.String arg0) {
        peer.write(arg0);
    }

    public void writeln(java.lang.String arg0) {
        peer.writeln(arg0);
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
