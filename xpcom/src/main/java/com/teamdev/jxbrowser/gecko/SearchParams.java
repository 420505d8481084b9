package com.teamdev.jxbrowser.gecko;

/**
 * The options of a text search in a page ({@link WebBrowser#findNext}); a new instance asks for
 * the engine's default search.
 */
public class SearchParams {
}
