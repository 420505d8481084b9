package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.net.NetError;

/**
 * Thrown when a navigation that is waited for fails.
 */
public final class NavigationException extends RuntimeException {

    private final NetError netError;

    public NavigationException(String message, NetError netError) {
        super(message);
        this.netError = netError;
    }

    /**
     * The network error that ended the navigation.
     */
    public NetError netError() {
        return netError;
    }
}
