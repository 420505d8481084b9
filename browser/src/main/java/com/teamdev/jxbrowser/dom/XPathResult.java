package com.teamdev.jxbrowser.dom;

import java.util.List;
import java.util.Optional;

/**
 * The result of an XPath expression evaluated in a node.
 */
public interface XPathResult {

    XPathResultType type();

    double asNumber();

    String asString();

    boolean asBoolean();

    /**
     * The first node of the result, if it has nodes.
     */
    Optional<Node> singleNode();

    /**
     * The nodes of the result, in its order.
     */
    List<Node> nodes();
}
