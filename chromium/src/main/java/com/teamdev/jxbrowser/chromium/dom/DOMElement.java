package com.teamdev.jxbrowser.chromium.dom;

/**
 * An element node and its attributes.
 */
public interface DOMElement extends DOMNode {
    String getAttribute(String name);

    boolean setAttribute(String name, String value);

    void removeAttribute(String name);

    boolean hasAttribute(String name);
}
