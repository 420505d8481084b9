package com.teamdev.jxbrowser.chromium.dom;

/**
 * What lies under a point of the view: the node, and the link and image there, if any.
 */
public interface DOMNodeAtPoint {
    DOMNode getNode();

    DOMElement getURLElement();

    String getAbsoluteImageURL();

    String getAbsoluteLinkURL();
}
