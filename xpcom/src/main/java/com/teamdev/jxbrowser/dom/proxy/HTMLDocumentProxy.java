package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * An HTML document that passes each call to the engine's document (its peer), as a
 * {@link NodeProxy} does.
 */
public class HTMLDocumentProxy extends NodeProxy<HTMLDocument> implements HTMLDocument {
    public HTMLDocumentProxy(HTMLDocument peer, DOMFactory domFactory) {
        super(peer, domFactory);
    }

    public Node adoptNode(Node source) {
        return domFactory.createNode(peer.adoptNode(unwrap(source)));
    }

    public void close() {
        peer.close();
    }

    public Attr createAttribute(String name) {
        return (Attr) domFactory.createNode(peer.createAttribute(name));
    }

    public Attr createAttributeNS(String namespaceURI, String qualifiedName) {
        return (Attr) domFactory.createNode(peer.createAttributeNS(namespaceURI, qualifiedName));
    }

    public CDATASection createCDATASection(String data) {
        return (CDATASection) domFactory.createNode(peer.createCDATASection(data));
    }

    public Comment createComment(String data) {
        return (Comment) domFactory.createNode(peer.createComment(data));
    }

    public DocumentFragment createDocumentFragment() {
        return (DocumentFragment) domFactory.createNode(peer.createDocumentFragment());
    }

    public Element createElement(String tagName) {
        return (Element) domFactory.createNode(peer.createElement(tagName));
    }

    public Element createElementNS(String namespaceURI, String qualifiedName) {
        return (Element) domFactory.createNode(peer.createElementNS(namespaceURI, qualifiedName));
    }

    public EntityReference createEntityReference(String name) {
        return (EntityReference) domFactory.createNode(peer.createEntityReference(name));
    }

    public ProcessingInstruction createProcessingInstruction(String target, String data) {
        return (ProcessingInstruction) domFactory.createNode(peer.createProcessingInstruction(target, data));
    }

    public Text createTextNode(String data) {
        return (Text) domFactory.createNode(peer.createTextNode(data));
    }

    public HTMLCollection getAnchors() {
        return peer.getAnchors();
    }

    public HTMLCollection getApplets() {
        return peer.getApplets();
    }

    public HTMLElement getBody() {
        return (HTMLElement) domFactory.createNode(peer.getBody());
    }

    public String getCookie() {
        return peer.getCookie();
    }

    public DocumentType getDoctype() {
        return (DocumentType) domFactory.createNode(peer.getDoctype());
    }

    public Element getDocumentElement() {
        return (Element) domFactory.createNode(peer.getDocumentElement());
    }

    public String getDocumentURI() {
        return peer.getDocumentURI();
    }

    public DOMConfiguration getDomConfig() {
        return peer.getDomConfig();
    }

    public String getDomain() {
        return peer.getDomain();
    }

    public Element getElementById(String elementId) {
        return (Element) domFactory.createNode(peer.getElementById(elementId));
    }

    public NodeList getElementsByName(String elementName) {
        return new NodeListProxy(peer.getElementsByName(elementName), domFactory);
    }

    public NodeList getElementsByTagName(String name) {
        return new NodeListProxy(peer.getElementsByTagName(name), domFactory);
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return new NodeListProxy(peer.getElementsByTagNameNS(namespaceURI, localName), domFactory);
    }

    public HTMLCollection getForms() {
        return peer.getForms();
    }

    public HTMLCollection getImages() {
        return peer.getImages();
    }

    public DOMImplementation getImplementation() {
        return peer.getImplementation();
    }

    public String getInputEncoding() {
        return peer.getInputEncoding();
    }

    public HTMLCollection getLinks() {
        return peer.getLinks();
    }

    public String getReferrer() {
        return peer.getReferrer();
    }

    public boolean getStrictErrorChecking() {
        return peer.getStrictErrorChecking();
    }

    public String getTitle() {
        return peer.getTitle();
    }

    public String getURL() {
        return peer.getURL();
    }

    public String getXmlEncoding() {
        return peer.getXmlEncoding();
    }

    public boolean getXmlStandalone() {
        return peer.getXmlStandalone();
    }

    public String getXmlVersion() {
        return peer.getXmlVersion();
    }

    public Node importNode(Node importedNode, boolean deep) {
        return domFactory.createNode(peer.importNode(unwrap(importedNode), deep));
    }

    public void normalizeDocument() {
        peer.normalizeDocument();
    }

    public void open() {
        peer.open();
    }

    public Node renameNode(Node node, String namespaceURI, String qualifiedName) {
        return domFactory.createNode(peer.renameNode(unwrap(node), namespaceURI, qualifiedName));
    }

    public void setBody(HTMLElement body) {
        peer.setBody((HTMLElement) unwrap(body));
    }

    public void setCookie(String cookie) {
        peer.setCookie(cookie);
    }

    public void setDocumentURI(String documentURI) {
        peer.setDocumentURI(documentURI);
    }

    public void setStrictErrorChecking(boolean strictErrorChecking) {
        peer.setStrictErrorChecking(strictErrorChecking);
    }

    public void setTitle(String title) {
        peer.setTitle(title);
    }

    public void setXmlStandalone(boolean xmlStandalone) {
        peer.setXmlStandalone(xmlStandalone);
    }

    public void setXmlVersion(String xmlVersion) {
        peer.setXmlVersion(xmlVersion);
    }

    public void write(String text) {
        peer.write(text);
    }

    public void writeln(String text) {
        peer.writeln(text);
    }
}
