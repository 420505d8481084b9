package com.jniwrapper.win32.ie.event;

/** Stand-in for the IE bridge type com.jniwrapper.win32.ie.event.NavigationEventAdapter (the maker's library, not fetched): the members the code calls. */
public interface NavigationEventAdapter {
}
