package com.teamdev.jxbrowser.chromium.dom;

import com.teamdev.jxbrowser.chromium.dom.events.DOMEventTarget;

import java.util.List;

/**
 * A node of the page's document.
 */
public interface DOMNode extends DOMEventTarget {
    String getNodeName();

    String getNodeValue();

    DOMNodeType getNodeType();

    DOMNode getParent();

    List<DOMNode> getChildren();

    List<DOMNode> getElementsByTagName(String tagName);
}
