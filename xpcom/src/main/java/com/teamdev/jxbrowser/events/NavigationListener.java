package com.teamdev.jxbrowser.events;

/**
 * Receives the start and the end of each navigation of a browser.
 */
public interface NavigationListener {

    void navigationStarted(NavigationEvent event);

    void navigationFinished(NavigationFinishedEvent event);
}
