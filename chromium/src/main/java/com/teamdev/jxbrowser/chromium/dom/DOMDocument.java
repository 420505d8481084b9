package com.teamdev.jxbrowser.chromium.dom;

import java.util.List;

/**
 * The document of a frame.
 */
public interface DOMDocument {
    DOMElement getDocumentElement();

    List<DOMNode> getElementsByTagName(String tagName);

    DOMElement getElementById(String elementId);
}
