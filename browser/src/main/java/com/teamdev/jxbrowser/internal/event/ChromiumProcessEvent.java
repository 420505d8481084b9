package com.teamdev.jxbrowser.internal.event;

import com.teamdev.jxbrowser.event.Event;

/**
 * An event of the engine's process.
 */
public interface ChromiumProcessEvent extends Event {
}
