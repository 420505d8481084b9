package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.callback.Advisable;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.navigation.callback.NavigationCallback;
import com.teamdev.jxbrowser.navigation.event.NavigationEvent;
import com.teamdev.jxbrowser.time.Timestamp;

/**
 * Provides access to the History Navigation API of a particular web page.
 */
public interface Navigation extends Advisable<NavigationCallback>, Observable<NavigationEvent> {

    /**
     * The browser of this navigation.
     */
    Browser browser();


    /**
     * The default timeout of 450 seconds.
     */
    Timestamp DEFAULT_TIMEOUT_IN_SECONDS = Timestamp.fromSeconds(420 + 30);

    /**
     * Loads the given URL.
     *
     * @param url the URL to load
     * @see #loadUrlAndWait(String)
     */
    void loadUrl(String url);

    /**
     * Calls {@link #loadUrl(String)} and then waits until the main frame finishes its loading
     * process.
     *
     * <p> Note that the {@code loadUrlAndWait} method waits not longer than
     * {@link #DEFAULT_TIMEOUT_IN_SECONDS}.
     *
     * @param url the URL to load
     */
    void loadUrlAndWait(String url);

    /**
     * Calls {@link #loadUrl(String)} and then waits until the main frame finishes its loading
     * process.
     *
     * @param url              the URL to load
     * @param timeoutInSeconds the maximum time to wait until loading is successful
     */
    void loadUrlAndWait(String url, Timestamp timeoutInSeconds);

    /**
     * Loads a new URL that matches the given {@link LoadUrlParams}.
     *
     * @param params parameters used to load the URL
     * @see #loadUrlAndWait(LoadUrlParams)
     */
    void loadUrl(LoadUrlParams params);

    /**
     * Calls {@link #loadUrl(LoadUrlParams)} and then waits until the main frame finishes its loading
     * process.
     *
     * @param params a new URL parameters
     */
    void loadUrlAndWait(LoadUrlParams params);

    /**
     * Calls {@link #loadUrl(LoadUrlParams)} and then waits until the main frame finishes its loading
     * process.
     *
     * @param params           a new URL parameters
     * @param timeoutInSeconds the maximum time to wait until loading is successful
     */
    void loadUrlAndWait(LoadUrlParams params, Timestamp timeoutInSeconds);

    /**
     * Indicates whether is loading resources or not.
     *
     * @return {@code true} if resources are loading, {@code false} otherwise
     */
    boolean isLoading();

    /**
     * Navigates through the history back.
     *
     * @see #canGoBack()
     */
    void goBack();

    /**
     * Indicates whether is possible to navigate back.
     *
     * @return {@code true} if it is possible to navigate back, {@code false} otherwise
     */
    boolean canGoBack();

    /**
     * Navigates forward through the history to the chronologically next history entry.
     *
     * @see #canGoForward()
     */
    void goForward();

    /**
     * Indicates whether is possible to navigate forward.
     *
     * @return {@code true} if it is possible to navigate forward, {@code false} otherwise
     */
    boolean canGoForward();

    /**
     * Cancels the loading process, which might have been started by a previous call to the
     * {@code Navigation#loadUrl(String)}, {@link #goBack()}, {@link #goForward()},
     * {@link #reload()} (and related methods) methods.
     *
     * @see #loadUrl(String)
     * @see #goBack()
     * @see #goForward()
     * @see #reload()
     */
    void stop();

    /**
     * Reloads the current page.
     */
    void reload();

    /**
     * Reloads the current page and checks for repost.
     *
     * @see #reload()
     */
    void reloadAndCheckForRepost();

    /**
     * Reloads the current page, ignoring any cached data.
     */
    void reloadIgnoringCache();

    /**
     * Reloads the current page, ignoring any cached data, and checks for repost.
     *
     * @see #reloadIgnoringCache()
     */
    void reloadIgnoringCacheAndCheckForRepost();

    /**
     * Loads the entry at the specified index.
     */
    void goToIndex(int index);

    /**
     * Returns the number of entries in the browser's history for this {@link Navigation}.
     */
    int entryCount();

    /**
     * Returns the index of the current entry.
     */
    int currentEntryIndex();

    /**
     * Returns {@link NavigationEntry} for the navigation entry at the specified index.
     */
    NavigationEntry entryAtIndex(int index);

    /**
     * Removes the entry at the specified index.
     *
     * @param index the index of the entry which needs to be removed
     * @return {@code true} if the entry was removed, {@code false} otherwise
     */
    boolean removeEntryAtIndex(int index);
}
