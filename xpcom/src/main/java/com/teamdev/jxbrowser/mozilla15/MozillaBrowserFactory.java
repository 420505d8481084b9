/*
 * Creates Gecko-backed browser instances. When the class loads, a console listener is registered
 * and the browser engine is initialized, once per JVM. Each factory instance registers the shared
 * proxy configuration, and create wraps a new engine browser. The console listener turns engine
 * script errors into the public ScriptErrorEvent and passes them to the global script error
 * watcher's listeners.
 */
package com.teamdev.jxbrowser.mozilla15;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.BrowserFactory;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.console.ScriptErrorEvent;
import com.teamdev.jxbrowser.gecko15.console.ConsoleListener;
import com.teamdev.jxbrowser.gecko15.console.ConsoleService;
import com.teamdev.jxbrowser.script.ScriptErrorListener;
import com.teamdev.jxbrowser.script.ScriptErrorType;
import com.teamdev.jxbrowser.script.ScriptErrorWatcher;

import java.util.List;

public final class MozillaBrowserFactory extends BrowserFactory {
  static {
    // The forwarder is added before the engine is initialized, so console errors reported during
    // start-up also reach it.
    ConsoleService.getInstance().addConsoleListener(new ConsoleErrorForwarder());
    BrowserInitializer.initialize();
  }

  public MozillaBrowserFactory() {
    // Runs for every factory instance, so the current proxy configuration is registered again each
    // time a factory is constructed.
    MozillaProxyConfig.register(BrowserServices.getInstance().getProxyConfig());
  }

  protected Browser create() {
    return new MozillaBrowser(new com.teamdev.jxbrowser.gecko15.Browser());
  }

  private static class ConsoleErrorForwarder implements ConsoleListener {
    public void actionPerformed(ScriptErrorEvent event) {
      ScriptErrorWatcher scriptErrorWatcher = BrowserServices.getInstance().getScriptErrorWatcher();
      List<ScriptErrorListener> listeners = scriptErrorWatcher.getScriptErrorListeners();
      // Returns early when no one listens, so no event is built.
      if (listeners.isEmpty()) {
        return;
      }

      ScriptErrorType type = toErrorType(event);
      String sourceURL = event.getSourceName();
      // The line number arrives as a long and is narrowed to int.
      int line = (int) event.getLineNumber();
      String errorMessage = event.getMessage();

      com.teamdev.jxbrowser.script.ScriptErrorEvent scriptErrorEvent =
        new com.teamdev.jxbrowser.script.ScriptErrorEvent(scriptErrorWatcher, sourceURL, line, errorMessage, type);
      for (ScriptErrorListener listener : listeners) {
        listener.scriptErrorHappened(scriptErrorEvent);
      }
    }

    private static ScriptErrorType toErrorType(ScriptErrorEvent event) {
      // ERROR is both the starting value and the result for any type not listed below.
      ScriptErrorType type = ScriptErrorType.ERROR;
      switch (event.getType()) {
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
        default:
          break;
      }
      return type;
    }

  }
}
