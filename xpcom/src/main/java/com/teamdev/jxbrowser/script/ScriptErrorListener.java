package com.teamdev.jxbrowser.script;

import java.util.EventListener;

/**
 * Told of each script error of a page (see {@link ScriptErrorWatcher}).
 */
public interface ScriptErrorListener extends EventListener {

    void scriptErrorHappened(ScriptErrorEvent event);
}
