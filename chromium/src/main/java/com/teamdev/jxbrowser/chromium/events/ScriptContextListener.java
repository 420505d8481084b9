package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

/**
 * Hears of the script contexts the browser's page makes: each new page gets a fresh one, with a
 * fresh window object.
 */
public interface ScriptContextListener extends EventListener {
    void onScriptContextCreated(ScriptContextEvent event);
}
