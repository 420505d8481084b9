package com.teamdev.jxbrowser.search;

import java.util.function.Consumer;

/**
 * Searches text in the page of a browser.
 */
public interface TextFinder {

    /**
     * Searches {@code text} in the page and tells each result to {@code callback}.
     */
    void find(String text, FindOptions options, Consumer<FindResult> callback);

    /**
     * Stops the search and clears the highlighted matches.
     */
    void stopFindingAndClearSelection();
}
