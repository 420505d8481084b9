/*
 * Runs as a single instance that, when it is built, registers a console listener with the
 * ConsoleService. Each console ScriptErrorEvent is turned into a script-package ScriptErrorEvent
 * and handed to every listener of the ScriptErrorWatcher from BrowserServices. All other message
 * events are ignored. Because the instance is built in a static field, registration happens once,
 * when the class is initialized.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.console.ConsoleListener;
import com.teamdev.jxbrowser.console.ConsoleService;
import com.teamdev.jxbrowser.console.MessageEvent;
import com.teamdev.jxbrowser.console.ScriptErrorEvent;
import com.teamdev.jxbrowser.script.ScriptErrorListener;
import com.teamdev.jxbrowser.script.ScriptErrorType;
import com.teamdev.jxbrowser.script.ScriptErrorWatcher;

import java.util.List;

/**
 * Forwards Gecko console script errors to the listeners of the script error watcher.
 */
class ScriptErrorBridge {
    /**
     * Created while the class initializes, so the forwarder is registered before getInstance first
     * returns.
     */
    private static ScriptErrorBridge myInstance = new ScriptErrorBridge();

    public static ScriptErrorBridge getInstance() {
        return myInstance;
    }

    private ScriptErrorBridge() {
        ConsoleEventForwarder consoleEventForwarder = new ConsoleEventForwarder();
        ConsoleService.getConsoleService().registerConsoleListener(consoleEventForwarder);
    }

    /**
     * Forwards gecko messages to specified listeners.
     */
    private class ConsoleEventForwarder implements ConsoleListener {
        public void actionPerformed(MessageEvent event) {
            if (event instanceof ScriptErrorEvent) {
                ScriptErrorEvent scriptErrorEvent = (ScriptErrorEvent) event;
                // Starts as ERROR, so a console type the switch does not match is still forwarded
                // as an error. STRICT maps to STRICT_ERROR.
                ScriptErrorType type = ScriptErrorType.ERROR;
                switch (scriptErrorEvent.getType()) {
                    case ERROR:
                        type = ScriptErrorType.ERROR;
                        break;
                    case WARNING:
                        type = ScriptErrorType.WARNING;
                        break;
                    case EXCEPTION:
                        type = ScriptErrorType.EXCEPTION;
                        break;
                    case STRICT:
                        type = ScriptErrorType.STRICT_ERROR;
                        break;
                }
                // The watcher is looked up again for each event and serves as both the event
                // source and the holder of the listener list.
                ScriptErrorWatcher provider = BrowserServices.getInstance().getScriptErrorWatcher();
                com.teamdev.jxbrowser.script.ScriptErrorEvent jxEvent =
                        new com.teamdev.jxbrowser.script.ScriptErrorEvent(provider,
                        scriptErrorEvent.getSourceName(),
                        (int) scriptErrorEvent.getLineNumber(), scriptErrorEvent.getMessage(), type);
                // The raw cast reads the watcher's listener list as ScriptErrorListener elements,
                // and each one is called in list order with the same event.
                for (ScriptErrorListener listener : (List<ScriptErrorListener>) (List) provider.getScriptErrorListeners()) {
                    listener.scriptErrorHappened(jxEvent);
                }
            }
        }
    }
}
