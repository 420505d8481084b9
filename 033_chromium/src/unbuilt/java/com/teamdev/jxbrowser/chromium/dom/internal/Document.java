/*
 * Wraps the document node of a page. Each call posts a request message carrying a freshly
 * generated id and this node's pointer, then turns the pointer in the returned message into a
 * wrapper through the shared factory. The search and XPath methods first fetch the document
 * element in the same way and then delegate to it. They fail with IllegalStateException when no
 * element comes back.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.XPathResult;
import com.teamdev.jxbrowser.chromium.XPathResultType;
import com.teamdev.jxbrowser.chromium.dom.By;
import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CreateElementMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CreateTextNodeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetDocumentElementMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.util.List;

/**
 * Special root element of HTML document. Provides an access to any element in the page.
 */
public class Document extends NodePtr implements DOMDocument {

    /**
     * Creates Document instance for the specified node ptr, factory and context.
     * Initializes constructor of super class.
     */
    public Document(long nodePtr, DOMFactory factory, DOMContext context) {
        // The pointer, factory and context are held by NodePtr; getPtr and getFactory below read
        // them back.
        super(nodePtr, factory, context);
    }

    @Override
    public synchronized DOMElement getDocumentElement() {
        // The message returned by post supplies the element pointer, so each call makes one round
        // trip and builds a new wrapper.
        GetDocumentElementMessage message = post(
                new GetDocumentElementMessage(MessageUIDGenerator.generate(),
                        getPtr(), "")
        );
        return getFactory().createElement(NodeInfo.getNodeInfo(
                message.getElementPtr()));
    }

    @Override
    public synchronized DOMElement createElement(String tagName) {
        // Validation happens before anything is posted, so a null or empty tag sends no message.
        if (tagName == null || tagName.isEmpty()) {
            throw new IllegalArgumentException(
                    "The tagName parameter cannot be null or empty.");
        }
        CreateElementMessage message = post(
                new CreateElementMessage(MessageUIDGenerator.generate(), getPtr(),
                        tagName, "")
        );
        String elementPtr = message.getElementPtr();
        // Routing through the factory means a tag such as "input" yields the matching InputElement
        // subclass.
        return getFactory().createElement(NodeInfo.getNodeInfo(elementPtr));
    }

    @Override
    public synchronized DOMNode createTextNode() {
        // Passes null text directly, skipping the null and empty check that the one-argument form
        // enforces.
        return createTextNodeWith(null);
    }

    @Override
    public synchronized DOMNode createTextNode(String text) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException(
                    "The text parameter cannot be null or empty.");
        }
        return createTextNodeWith(text);
    }

    /**
     * Shared by both createTextNode forms; it does no validation of its own, so text may be null
     * here.
     */
    private DOMNode createTextNodeWith(String text) {
        CreateTextNodeMessage message = post(
                new CreateTextNodeMessage(MessageUIDGenerator.generate(),
                        getPtr(), text, "")
        );
        String nodePtr = message.getNodePtr();
        // createNode is used rather than createElement because the returned pointer names a text
        // node, not an element.
        return getFactory().createNode(NodeInfo.getNodeInfo(nodePtr));
    }

    @Override
    public synchronized List<DOMElement> findElements(By method) {
        // The document element is fetched again on each search, so every call costs an extra round
        // trip before delegating.
        DOMElement rootElement = getDocumentElement();
        if (rootElement == null) {
            throw new IllegalStateException("The document element is not available.");
        }
        return rootElement.findElements(method);
    }

    @Override
    public synchronized DOMElement findElement(By method) {
        DOMElement rootElement = getDocumentElement();
        if (rootElement == null) {
            throw new IllegalStateException("The document element is not available.");
        }
        return rootElement.findElement(method);
    }

    @Override
    public XPathResult evaluate(String expression) {
        // Unlike the other methods, the evaluate methods are not synchronized on the document, but
        // the getDocumentElement call they make is.
        DOMElement rootElement = getDocumentElement();
        if (rootElement == null) {
            throw new IllegalStateException("The document element is not available.");
        }
        return rootElement.evaluate(expression);
    }

    @Override
    public XPathResult evaluate(String expression, XPathResultType type) {
        DOMElement rootElement = getDocumentElement();
        if (rootElement == null) {
            throw new IllegalStateException("The document element is not available.");
        }
        return rootElement.evaluate(expression, type);
    }
}
