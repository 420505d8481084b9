package com.teamdev.jxbrowser.engine.event;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Event;

/**
 * An event of an engine.
 */
public interface EngineEvent extends Event {

    /**
     * The engine this event happened in.
     */
    Engine engine();
}
