package com.teamdev.jxbrowser.engine.event;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;

/**
 * Tells that the process of an engine has ended unexpectedly.
 */
public interface EngineCrashed extends EngineEvent {

    @Override
    default Engine engine() {
        return EngineImpl.with(cast().getEngineId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The exit code of the engine's process.
     */
    default int exitCode() {
        return cast().getExitCode();
    }

    private com.teamdev.jxbrowser.engine.internal.rpc.EngineCrashed cast() {
        return (com.teamdev.jxbrowser.engine.internal.rpc.EngineCrashed) this;
    }
}
