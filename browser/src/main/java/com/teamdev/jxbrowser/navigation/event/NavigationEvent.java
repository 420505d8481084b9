package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.navigation.Navigation;

/**
 * An event of the navigation of a browser.
 */
public interface NavigationEvent extends Event {

    /**
     * The navigation of the browser this event happened in.
     */
    Navigation navigation();
}
