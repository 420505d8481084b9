package com.teamdev.jxbrowser.gecko15.console;

import com.teamdev.jxbrowser.console.MessageEvent;
import com.teamdev.jxbrowser.console.ScriptErrorEvent;
import com.teamdev.xpcom.Xpcom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's console for the 1.5 browser: its listeners get the script errors the engine logs,
 * through the console service of the browser library.
 */
public class ConsoleService {

  private static final ConsoleService INSTANCE = new ConsoleService();

  private final Map<ConsoleListener, com.teamdev.jxbrowser.console.ConsoleListener> listeners =
      new ConcurrentHashMap<ConsoleListener, com.teamdev.jxbrowser.console.ConsoleListener>();

  public static ConsoleService getInstance() {
    return INSTANCE;
  }

  public void addConsoleListener(final ConsoleListener listener) {
    com.teamdev.jxbrowser.console.ConsoleListener scriptErrors =
        new com.teamdev.jxbrowser.console.ConsoleListener() {
          public void actionPerformed(MessageEvent event) {
            if (event instanceof ScriptErrorEvent) {
              listener.actionPerformed((ScriptErrorEvent) event);
            }
          }
        };
    listeners.put(listener, scriptErrors);
    com.teamdev.jxbrowser.console.ConsoleService.getConsoleService()
        .registerConsoleListener(scriptErrors);
    // That registration is queued on the engine thread, while the 1.5 browser runs its scripts on
    // its own thread: wait for it, so the error of a script started next reaches the listener.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }

  public void removeConsoleListener(ConsoleListener listener) {
    com.teamdev.jxbrowser.console.ConsoleListener scriptErrors = listeners.remove(listener);
    if (scriptErrors != null) {
      com.teamdev.jxbrowser.console.ConsoleService.getConsoleService()
          .unregisterConsoleListener(scriptErrors);
    }
  }
}
