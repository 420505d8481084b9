package com.teamdev.jxbrowser.engine.event;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;

/**
 * Tells that an engine has been closed.
 */
public interface EngineClosed extends EngineEvent {

    @Override
    default Engine engine() {
        return EngineImpl.with(cast().getEngineId()).orElseThrow(IllegalStateException::new);
    }

    private com.teamdev.jxbrowser.engine.internal.rpc.EngineClosed cast() {
        return (com.teamdev.jxbrowser.engine.internal.rpc.EngineClosed) this;
    }
}
