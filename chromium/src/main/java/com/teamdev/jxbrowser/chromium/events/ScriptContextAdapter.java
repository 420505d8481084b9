package com.teamdev.jxbrowser.chromium.events;

/**
 * Empty implementation of ScriptContextListener, to override only the events of interest.
 */
public abstract class ScriptContextAdapter implements ScriptContextListener {
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
    }
}
