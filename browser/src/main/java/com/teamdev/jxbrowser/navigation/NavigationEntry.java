package com.teamdev.jxbrowser.navigation;

/**
 * An entry of the navigation history of a browser.
 */
public interface NavigationEntry {

    default String url() {
        return cast().getUrl();
    }

    default String originalUrl() {
        return cast().getOriginalUrl();
    }

    default String title() {
        return cast().getTitle();
    }

    private com.teamdev.jxbrowser.navigation.internal.rpc.NavigationEntry cast() {
        return (com.teamdev.jxbrowser.navigation.internal.rpc.NavigationEntry) this;
    }
}
