package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.Closeable;

/**
 * A service of the engine, such as its media devices: it lives until it or the engine is closed.
 */
public interface EngineService extends Closeable {
}
