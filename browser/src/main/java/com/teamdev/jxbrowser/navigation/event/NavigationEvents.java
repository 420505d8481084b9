package com.teamdev.jxbrowser.navigation.event;

/**
 * Casts a public navigation event to the message that implements it.
 */
final class NavigationEvents {

    private NavigationEvents() {
    }

    static com.teamdev.jxbrowser.navigation.internal.rpc.NavigationStarted cast(NavigationStarted self) {
        return (com.teamdev.jxbrowser.navigation.internal.rpc.NavigationStarted) self;
    }

    static com.teamdev.jxbrowser.navigation.internal.rpc.NavigationFinished cast(NavigationFinished self) {
        return (com.teamdev.jxbrowser.navigation.internal.rpc.NavigationFinished) self;
    }

    static com.teamdev.jxbrowser.navigation.internal.rpc.NavigationRedirected cast(NavigationRedirected self) {
        return (com.teamdev.jxbrowser.navigation.internal.rpc.NavigationRedirected) self;
    }

    static com.teamdev.jxbrowser.navigation.internal.rpc.FrameLoadFinished cast(FrameLoadFinished self) {
        return (com.teamdev.jxbrowser.navigation.internal.rpc.FrameLoadFinished) self;
    }

    static com.teamdev.jxbrowser.navigation.internal.rpc.FrameLoadFailed cast(FrameLoadFailed self) {
        return (com.teamdev.jxbrowser.navigation.internal.rpc.FrameLoadFailed) self;
    }

    static com.teamdev.jxbrowser.navigation.internal.rpc.FrameDocumentLoadFinished cast(FrameDocumentLoadFinished self) {
        return (com.teamdev.jxbrowser.navigation.internal.rpc.FrameDocumentLoadFinished) self;
    }
}
