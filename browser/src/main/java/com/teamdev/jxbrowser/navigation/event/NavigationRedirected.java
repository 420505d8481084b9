package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.navigation.Navigation;

/**
 * Tells that a navigation has been redirected.
 */
public interface NavigationRedirected extends NavigationEvent {

    @Override
    default Navigation navigation() {
        BrowserImpl browser = BrowserImpl.with(NavigationEvents.cast(this).getBrowserId())
                                         .orElseThrow(IllegalStateException::new);
        return browser.navigation();
    }

    /**
     * The URL the navigation is redirected to.
     */
    default String destinationUrl() {
        return NavigationEvents.cast(this).getDestinationUrl();
    }
}
