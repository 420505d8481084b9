package com.teamdev.jxbrowser.net.event;

import com.teamdev.jxbrowser.event.Event;

/**
 * An event of the network of an engine.
 */
public interface NetworkEvent extends Event {
}
