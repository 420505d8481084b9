package com.teamdev.jxbrowser.impl.console;

import com.teamdev.jxbrowser.console.ConsoleListener;
import com.teamdev.jxbrowser.console.ConsoleService;
import com.teamdev.jxbrowser.console.MessageEvent;
import com.teamdev.jxbrowser.console.ScriptErrorEvent;
import com.teamdev.xpcom.Xpcom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.mozilla.interfaces.nsIConsoleListener;
import org.mozilla.interfaces.nsIConsoleMessage;
import org.mozilla.interfaces.nsIConsoleService;
import org.mozilla.interfaces.nsIScriptError;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

/**
 * Console service backed by the Mozilla console service.
 */
public final class ConsoleServiceImpl extends ConsoleService {
  /**
   * Assigned only inside the task the constructor queues; every other access to it also runs
   * inside an Xpcom.invokeLater or invokeAndWait task, never on the caller's thread.
   */
  private nsIConsoleService consoleService;

  /**
   * Maps each ConsoleListener to the nsIConsoleListener wrapper made for it, so unregistering can
   * hand the same wrapper object back to the Mozilla service.
   */
  private HashMap listeners = new HashMap();

  /**
   * Create a new instance of console service.
   */
  public ConsoleServiceImpl() {
    // The service lookup is an XPCOM call, so it is queued through Xpcom.invokeLater rather than
    // run on the constructing thread.
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIServiceManager serviceManager =
                Mozilla.getInstance().getServiceManager();
        // The contract ID selects the console service; the second argument names the interface
        // requested from it.
        consoleService =
                (nsIConsoleService) serviceManager.getServiceByContractID(
                        "@mozilla.org/consoleservice;1",
                        nsIConsoleService.NS_ICONSOLESERVICE_IID);
      }
    });
  }

  /**
   * Get all messages from Console Service buffer.
   * @return a list with all messages logged into a Console Service buffer
   * (java.lang.String objects)
   */
  public final List getMessageList() {
    final List messages = new ArrayList();

    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIConsoleMessage[][] array = new nsIConsoleMessage[1][];
        consoleService.getMessageArray(array, new long[1]);
        Object[] objs = array[0];
        for (int i = 0, c = objs.length; i < c; i++) {
          messages.add(((nsIConsoleMessage) objs[i]).getMessage());
        }
      }
    });
    return messages;
  }

  /**
   * Log a message.
   * @param message a message
   */
  public final void logMessage(final String message) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        consoleService.logStringMessage(message);
      }
    });
  }

  /**
   * Add a console listener to the Console Service.
   * @param listener the console listener to add
   */
  public final void registerConsoleListener(final ConsoleListener listener) {
    final nsIConsoleListener wrapper;
    // Registering the same listener again replaces its map entry with a new wrapper.
    final Object previous = putListener(listener, wrapper = new nsIConsoleListener() {
      public final void observe(final nsIConsoleMessage message) {
        nsIScriptError scriptError = null;
        try {
          // queryInterface throws instead of returning null when the message is not a script
          // error. Only that one error code is swallowed; any other failure is rethrown to the
          // caller of observe.
          scriptError = (nsIScriptError)
                  message.queryInterface(nsIScriptError.NS_ISCRIPTERROR_IID);
        } catch (XPCOMException exception) {
          // the message is not a script error
          if (exception.errorcode != 0x80004002L) {
            throw exception;
          }
        }

        final MessageEvent messageEvent;
        // Script errors carry source location details and become a ScriptErrorEvent; every other
        // message becomes a plain MessageEvent with only its text.
        if (scriptError != null) {
          final ScriptErrorDetails details = new ScriptErrorDetails();
          details.setCategory(scriptError.getCategory());
          details.setColumn(scriptError.getColumnNumber());
          details.setMessage(scriptError.getErrorMessage());
          // The script error's flags are stored as the type.
          details.setType(scriptError.getFlags());
          details.setLineNumber(scriptError.getLineNumber());
          details.setSourceLine(scriptError.getSourceLine());
          details.setSourceName(scriptError.getSourceName());
          messageEvent = new ScriptErrorEvent(details);
        } else {
          messageEvent = new MessageEvent(message.getMessage());
        }

        listener.actionPerformed(messageEvent);
      }

      public final nsISupports queryInterface(final String uuid) {
        return Mozilla.queryInterface(this, uuid);
      }
    });
    // Any wrapper this one replaced is unregistered first, so only the newest one stays with the
    // service.
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        if (previous != null) {
          consoleService.unregisterListener((nsIConsoleListener) previous);
        }
        consoleService.registerListener(wrapper);
      }
    });
  }

  /**
   * Remove a console listener from the Console Service.
   * @param listener the console listener to remove
   */
  public final void unregisterConsoleListener(final ConsoleListener listener) {
    // Listeners that were never registered are ignored without queuing any task.
    final Object wrapper;
    synchronized (listeners) {
      wrapper = listeners.remove(listener);
    }
    if (wrapper != null) {
      Xpcom.invokeLater(new Runnable() {
        public final void run() {
          consoleService.unregisterListener((nsIConsoleListener) wrapper);
        }
      });
    }
  }

  private Object putListener(final ConsoleListener listener, final nsIConsoleListener wrapper) {
    synchronized (listeners) {
      return listeners.put(listener, wrapper);
    }
  }
}
