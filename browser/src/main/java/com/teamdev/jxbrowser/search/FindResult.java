package com.teamdev.jxbrowser.search;

/**
 * A result of a text search in a page.
 */
public interface FindResult {

    /**
     * How many times the text is found in the page.
     */
    default int numberOfMatches() {
        return cast().getNumberOfMatches();
    }

    /**
     * The index of the match that is selected.
     */
    default int selectedMatch() {
        return cast().getSelectedMatch();
    }

    /**
     * Whether the search goes on, so that more results follow.
     */
    default boolean isSearching() {
        return cast().getSearching();
    }

    private com.teamdev.jxbrowser.search.internal.rpc.FindResult cast() {
        return (com.teamdev.jxbrowser.search.internal.rpc.FindResult) this;
    }
}
