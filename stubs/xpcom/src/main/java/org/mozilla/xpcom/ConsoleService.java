package org.mozilla.xpcom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.mozilla.interfaces.nsIConsoleListener;
import org.mozilla.interfaces.nsIConsoleMessage;
import org.mozilla.interfaces.nsIConsoleService;
import org.mozilla.interfaces.nsIScriptError;
import org.mozilla.interfaces.nsISupports;

/** Part of the engine stand-in: the console, which keeps logged messages and tells listeners. */
final class ConsoleService implements nsIConsoleService {

  static final long NS_NOINTERFACE = 0x80004002L;

  private final List<nsIConsoleMessage> messages = new CopyOnWriteArrayList<>();
  private final List<nsIConsoleListener> listeners = new CopyOnWriteArrayList<>();

  public void logMessage(nsIConsoleMessage message) {
    messages.add(message);
    for (nsIConsoleListener listener : listeners) {
      listener.observe(message);
    }
  }

  public void logStringMessage(String text) {
    logMessage(new Message(text));
  }

  public void getMessageArray(nsIConsoleMessage[][] out, long[] count) {
    nsIConsoleMessage[] all = messages.toArray(new nsIConsoleMessage[0]);
    if (out != null) {
      out[0] = all;
    }
    if (count != null) {
      count[0] = all.length;
    }
  }

  public void registerListener(nsIConsoleListener listener) {
    listeners.add(listener);
  }

  public void unregisterListener(nsIConsoleListener listener) {
    listeners.remove(listener);
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  /** A plain text message; like the engine's own objects it refuses interfaces it lacks. */
  private static class Message implements nsIConsoleMessage {
    private final String text;

    Message(String text) {
      this.text = text;
    }

    public String getMessage() {
      return text;
    }

    public nsISupports queryInterface(String iid) {
      for (Class<?> type : Mozilla.interfacesOf(getClass())) {
        if (iid.equalsIgnoreCase(Mozilla.getInterfaceIID(type))) {
          return this;
        }
      }
      throw new XPCOMException(NS_NOINTERFACE);
    }
  }

  /** A page script's error, with where it happened (an error, not a warning: flags 0). */
  static final class ScriptError extends Message implements nsIScriptError {
    private final String errorMessage;
    private final String sourceName;
    private final long lineNumber;

    ScriptError(String errorMessage, String sourceName, long lineNumber) {
      super(sourceName + ":" + lineNumber + ": " + errorMessage);
      this.errorMessage = errorMessage;
      this.sourceName = sourceName;
      this.lineNumber = lineNumber;
    }

    public String getErrorMessage() {
      return errorMessage;
    }

    public String getSourceName() {
      return sourceName;
    }

    public String getSourceLine() {
      return "";
    }

    public long getLineNumber() {
      return lineNumber;
    }

    public long getColumnNumber() {
      return 0;
    }

    public long getFlags() {
      return 0;
    }

    public String getCategory() {
      return "content javascript";
    }
  }
}
