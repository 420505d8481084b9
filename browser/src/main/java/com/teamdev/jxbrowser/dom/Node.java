package com.teamdev.jxbrowser.dom;

import com.teamdev.jxbrowser.annotation.Immutable;
import com.teamdev.jxbrowser.dom.event.EventTarget;

import java.util.List;
import java.util.Optional;

/**
 * The base interface upon which many other DOM API types are based.
 */
public interface Node extends EventTarget, SearchContext {

    /**
     * @return a name of this node
     */
    String nodeName();

    /**
     * @return a value of this node
     */
    String nodeValue();

    /**
     * Sets a value for this node.
     *
     * @param value value for this node
     */
    void nodeValue(String value);

    /**
     * @return type of this node
     */
    NodeType type();

    /**
     * @return the parent node on success, empty value if this node has no parent
     */
    Optional<Node> parent();

    /**
     * Returns an unmodifiable list of the child nodes of this node.
     *
     * @return an unmodifiable list of child nodes
     */
    @Immutable
    List<Node> children();

    /**
     * @return the next sibling on success, empty value if this node has no sibling
     */
    Optional<Node> nextSibling();

    /**
     * @return the previous sibling on success, empty value if this node has no sibling
     */
    Optional<Node> previousSibling();

    /**
     * Simulates a mouse click on this node.
     */
    void click();

    /**
     * @param newChild The Node to insert
     * @param referenceChild The Node before which newChild is inserted
     * @return {@code true} if newChild was inserted to this node, {@code false} otherwise
     */
    boolean insertChild(Node newChild, Node referenceChild);

    /**
     * @param newChild The new node to put in the child list.
     * @param oldChild The node being replaced
     * @return {@code true} if newChild replaced oldChild successfully,
     *         {@code false} otherwise
     */
    boolean replaceChild(Node newChild, Node oldChild);

    /**
     * @param child The node being removed.
     * @return {@code true} if {@code child} was removed successfully,
     *         {@code false} otherwise
     */
    boolean removeChild(Node child);

    /**
     * @param newChild The node to add.
     * @return {@code true} if {@code newChild} added successfully,
     *         {@code false} otherwise
     */
    boolean appendChild(Node newChild);

    /**
     * @return text content for this node and its child node if any
     */
    String textContent();

    /**
     * @param textContent the new value
     */
    void textContent(String textContent);

    /**
     * Returns the result of the specified XPath expression.
     *
     * @param xPathExpression XPath expression to evaluate
     * @return XPath result
     */
    XPathResult evaluate(String xPathExpression);

    /**
     * Returns the result of the specified XPath expression.
     *
     * @param xPathExpression XPath expression to evaluate
     * @param type type of the XPath result
     * @return XPath result
     */
    XPathResult evaluate(String xPathExpression, XPathResultType type);
}
