/*
 * Turns each public event type of this package into the same-named message class from an internal
 * rpc package, so package code can reach data the public interface does not expose. Each method is
 * a plain downcast: an instance of any other class throws ClassCastException, and null comes back
 * as null. Java chooses the overload from the argument's static type at compile time.
 */
package com.teamdev.jxbrowser.browser.event;

final class BrowserEvents {

    private BrowserEvents() {
        // Prevent instantiation.
    }

    /**
     * Unlike the other overloads, this one targets the frame's rpc package rather than the
     * browser's, so the event must be an instance of that frame class.
     */
    static com.teamdev.jxbrowser.frame.internal.rpc.SpellCheckCompleted cast(SpellCheckCompleted self) {
        return (com.teamdev.jxbrowser.frame.internal.rpc.SpellCheckCompleted) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.BrowserBecameResponsive cast(BrowserBecameResponsive self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.BrowserBecameResponsive) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.BrowserBecameUnresponsive cast(BrowserBecameUnresponsive self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.BrowserBecameUnresponsive) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed cast(BrowserClosed self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.ConsoleMessageReceived cast(ConsoleMessageReceived self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.ConsoleMessageReceived) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.FocusGained cast(FocusGained self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.FocusGained) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.FocusLost cast(FocusLost self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.FocusLost) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.FullScreenEntered cast(FullScreenEntered self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.FullScreenEntered) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.FullScreenExited cast(FullScreenExited self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.FullScreenExited) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.StatusChanged cast(StatusChanged self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.StatusChanged) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.TitleChanged cast(TitleChanged self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.TitleChanged) self;
    }

    static com.teamdev.jxbrowser.browser.internal.rpc.UpdateBoundsRequested cast(UpdateBoundsRequested self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.UpdateBoundsRequested) self;
    }

    /**
     * Each overload needs its exact public event type at compile time, so an argument typed only
     * as a shared supertype matches none of them and does not compile.
     */
    static com.teamdev.jxbrowser.browser.internal.rpc.FaviconChanged cast(FaviconChanged self) {
        return (com.teamdev.jxbrowser.browser.internal.rpc.FaviconChanged) self;
    }
}
