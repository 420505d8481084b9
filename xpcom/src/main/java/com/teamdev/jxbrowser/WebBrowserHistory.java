package com.teamdev.jxbrowser;

import java.util.List;

/**
 * Represents navigation history of WebBrowser.
 */
public interface WebBrowserHistory {

    /**
     * Entry of navigation history.
     */
    public static class Entry {
        private final String title;
        private final String url;

        /**
         * Title and URL are stored exactly as given, including null, and never change after
         * construction.
         */
        public Entry(final String title, final String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Clears the navigation history.
     */
    void clear();

    /**
     * Returns Collection of navigation history entries.
     * @return Collection of History Entries.
     */
    List getEntries();

    /**
     * Returns the current position in history entries collection.
     * @return index of current position.
     */
    int getCurrentPosition();

    /**
     * Returns a value which indicates if the browser has a previous item in the history list.
     * @return true if a previous item exists in the history list
     */
    boolean getCanGoBack();

    /**
     * Returns a value which indicates if the browser has a next item in the history list.
     * @return true if a next item exists in the history list
     */
    boolean getCanGoForward();
}
