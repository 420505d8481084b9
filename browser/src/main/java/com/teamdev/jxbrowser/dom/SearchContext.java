package com.teamdev.jxbrowser.dom;

/**
 * A DOM object in which nodes are looked for: a document, an element.
 */
public interface SearchContext {
}
