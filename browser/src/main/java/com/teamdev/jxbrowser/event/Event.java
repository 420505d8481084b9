package com.teamdev.jxbrowser.event;

/**
 * An event that an {@link Observable} object tells its observers about.
 */
public interface Event {
}
