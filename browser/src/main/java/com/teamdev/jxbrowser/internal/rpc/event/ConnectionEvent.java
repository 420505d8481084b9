package com.teamdev.jxbrowser.internal.rpc.event;

import com.teamdev.jxbrowser.event.Event;

/**
 * An event of the connection to the engine.
 */
public interface ConnectionEvent extends Event {
}
