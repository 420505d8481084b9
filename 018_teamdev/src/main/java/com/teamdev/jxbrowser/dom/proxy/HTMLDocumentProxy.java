package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.html.HTMLDocument;

/**
 * An HTML document that passes each call to the engine's document (its peer), as a
 * {@link NodeProxy} does.
 */
public class HTMLDocumentProxy extends NodeProxy<HTMLDocument> implements HTMLDocument {
    public HTMLDocumentProxy(HTMLDocument peer, DOMFactory domFactory) {
        super(peer, domFactory);
    }

    public org.w3c.dom.Node adoptNode(org.w3c.dom.Node arg0) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.adoptNode((org.w3c.dom.Node) unwrap(arg0)));
    }

    public void close() {
        peer.close();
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

    public org.w3c.dom.html.HTMLElement getBody() {
        return (org.w3c.dom.html.HTMLElement) domFactory.createNode(peer.getBody());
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

    public org.w3c.dom.html.HTMLCollection getLinks() {
        return peer.getLinks();
    }

    public java.lang.String getReferrer() {
        return peer.getReferrer();
    }

    public boolean getStrictErrorChecking() {
        return peer.getStrictErrorChecking();
    }

    public java.lang.String getTitle() {
        return peer.getTitle();
    }

    public java.lang.String getURL() {
        return peer.getURL();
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

    public org.w3c.dom.Node importNode(org.w3c.dom.Node arg0, boolean arg1) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.importNode((org.w3c.dom.Node) unwrap(arg0), arg1));
    }

    public void normalizeDocument() {
        peer.normalizeDocument();
    }

    public void open() {
        peer.open();
    }

    public org.w3c.dom.Node renameNode(org.w3c.dom.Node arg0, java.lang.String arg1, java.lang.String arg2) {
        return (org.w3c.dom.Node) domFactory.createNode(peer.renameNode((org.w3c.dom.Node) unwrap(arg0), arg1, arg2));
    }

    public void setBody(org.w3c.dom.html.HTMLElement arg0) {
        peer.setBody((org.w3c.dom.html.HTMLElement) unwrap(arg0));
    }

    public void setCookie(java.lang.String arg0) {
        peer.setCookie(arg0);
    }

    public void setDocumentURI(java.lang.String arg0) {
        peer.setDocumentURI(arg0);
    }

    public void setStrictErrorChecking(boolean arg0) {
        peer.setStrictErrorChecking(arg0);
    }

    public void setTitle(java.lang.String arg0) {
        peer.setTitle(arg0);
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
}
