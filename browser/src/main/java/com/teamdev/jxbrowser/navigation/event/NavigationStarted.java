package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.navigation.Navigation;

/**
 * Fired when a navigation from one URL to another is started on a frame.
 */
public interface NavigationStarted extends NavigationEvent {

    /**
     * @return the instance of {@link Navigation} that initiated the navigation
     */
    @Override
    default Navigation navigation() {
        // As in NavigationFinished, the browser is resolved by ID on every call, and a missing
        // browser raises IllegalStateException.
        final BrowserId id = NavigationEvents.cast(this).getBrowserId();
        BrowserImpl browser = BrowserImpl.with(id).orElseThrow(IllegalStateException::new);
        return browser.navigation();
    }

    /**
     * @return the URL of the navigation
     */
    default String url() {
        return NavigationEvents.cast(this).getUrl();
    }

    /**
     * @return {@code true} if the navigation is occurring within the current page,
     * {@code false} otherwise
     */
    default boolean isSameDocument() {
        return NavigationEvents.cast(this).getSameDocument();
    }
}
