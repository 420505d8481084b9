package com.teamdev.jxbrowser.script;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners of the script errors of every page; listeners are added to and removed from
 * the list it hands out.
 */
public class ScriptErrorWatcher {

    private final List<ScriptErrorListener> listeners = new CopyOnWriteArrayList<ScriptErrorListener>();

    public List<ScriptErrorListener> getScriptErrorListeners() {
        return listeners;
    }
}
