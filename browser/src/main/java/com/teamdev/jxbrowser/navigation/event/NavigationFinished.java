package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.internal.FrameImpl;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.net.NetError;

/**
 * Fired when a navigation from one URL to another is finished on a frame.
 */
public interface NavigationFinished extends NavigationEvent {

    /**
     * @return the instance of {@link Navigation} that initiated the navigation
     */
    @Override
    default Navigation navigation() {
        // The browser is looked up by ID on every call. If it is no longer registered, this throws
        // IllegalStateException rather than returning null.
        final BrowserId id = NavigationEvents.cast(this).getBrowserId();
        BrowserImpl browser = BrowserImpl.with(id).orElseThrow(IllegalStateException::new);
        return browser.navigation();
    }

    /**
     * @return the frame that initiated the navigation
     */
    default Frame frame() {
        // The frame is resolved by ID on every call and throws IllegalStateException if it is no
        // longer known.
        FrameId frameId = NavigationEvents.cast(this).getFrameId();
        return FrameImpl.with(frameId).orElseThrow(IllegalStateException::new);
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

    /**
     * @return {@code true} if the navigation was caused by a server redirect,
     * {@code false} otherwise
     */
    default boolean isServerRedirect() {
        return NavigationEvents.cast(this).getServerRedirect();
    }

    /**
     * @return {@code true} if the navigation has been committed, {@code false} otherwise
     */
    default boolean hasCommitted() {
        // NavigationImpl treats a committed navigation that is also an error page as a failed
        // load.
        return NavigationEvents.cast(this).getCommitted();
    }

    /**
     * @return {@code true} if the navigation resulted in an error page, {@code false} otherwise
     */
    default boolean isErrorPage() {
        return NavigationEvents.cast(this).getErrorPage();
    }

    /**
     * @return the network error of the navigation
     */
    default NetError error() {
        return NetError.forNumber(NavigationEvents.cast(this).getErrorValue());
    }

    /**
     * Whether the navigation happened in the main frame.
     */
    default boolean isInMainFrame() {
        return NavigationEvents.cast(this).getInMainFrame();
    }
}
