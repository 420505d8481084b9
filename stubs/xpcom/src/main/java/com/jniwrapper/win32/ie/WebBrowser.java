package com.jniwrapper.win32.ie;

/**
 * Stand-in for the IE bridge type com.jniwrapper.win32.ie.WebBrowser (the maker's library, not
 * fetched): the browser that a navigation event comes from.
 */
public interface WebBrowser {
}
