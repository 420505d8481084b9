/*
 * Wraps a DOM NodeList so that each node read through item is passed through the DOMFactory before
 * it is returned, while getPeer gives back the wrapped list.
 */
package com.teamdev.jxbrowser.dom.proxy;

import com.teamdev.jxbrowser.dom.DOMFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListProxy implements NodeList {
    private final NodeList nodeList;
    private final DOMFactory domFactory;

    public NodeListProxy(NodeList nodeList, DOMFactory domFactory) {
        this.nodeList = nodeList;
        this.domFactory = domFactory;
    }

    public Node item(int index) {
        Node node = nodeList.item(index);
        return domFactory.createNode(node);
    }

    public int getLength() {
        // A proxy built over a null list reports a length of zero.
        if (nodeList == null) {
            return 0;
        }
        return nodeList.getLength();
    }

    public NodeList getPeer() {
        return nodeList;
    }
}
