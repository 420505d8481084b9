package com.teamdev.jxbrowser.gecko.prompt;

import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;
import com.teamdev.xpcom.XPCOMManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIPromptService;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;

/**
 * The engine's prompt service for the browsers of this line, as the older line's nsPromptService
 * is: each dialog a page asks for goes to the prompt handler with the browser whose page asks.
 * Without a handler, or for a window of no browser, alerts are dropped and questions are answered
 * as cancelled.
 */
public class nsPromptService implements nsIPromptService {

  private static final String WINDOW_WATCHER_CONTRACT_ID = "@mozilla.org/embedcomp/window-watcher;1";
  private static final long BUTTON_TITLE_IS_STRING = 127;

  private volatile PromptHandler handler;

  public void setPromptHandler(PromptHandler handler) {
    this.handler = handler;
  }

  /**
   * @return the browser whose chrome container holds the window, null when none does
   */
  private WebBrowser findBrowser(nsIDOMWindow parent) {
    if (parent == null) {
      return null;
    }
    nsIWindowWatcher windowWatcher = XPCOMManager.getInstance()
        .getService(WINDOW_WATCHER_CONTRACT_ID, nsIWindowWatcher.class);
    nsIWebBrowserChrome chrome = windowWatcher.getChromeForWindow(parent.getTop());
    return chrome instanceof ChromeContainerWindow
        ? ((ChromeContainerWindow) chrome).getTopLevelWebBrowser() : null;
  }

  public void alert(nsIDOMWindow parent, String title, String text) {
    PromptHandler h = handler;
    WebBrowser browser = findBrowser(parent);
    if (h != null && browser != null) {
      h.alertRequested(browser, title, text);
    }
  }

  public void alertCheck(nsIDOMWindow parent, String title, String text, String checkMsg,
      boolean[] checkState) {
    alert(parent, title, text);
  }

  public boolean confirm(nsIDOMWindow parent, String title, String text) {
    PromptHandler h = handler;
    WebBrowser browser = findBrowser(parent);
    return h != null && browser != null && h.confirmationRequested(browser, title, text);
  }

  public boolean confirmCheck(nsIDOMWindow parent, String title, String text, String checkMsg,
      boolean[] checkState) {
    return confirm(parent, title, text);
  }

  /**
   * The buttons are those the flags name (8 bits a button, the given title where the flags say
   * so); the answer is the index of the button chosen, 1 when none was.
   */
  public int confirmEx(nsIDOMWindow parent, String title, String text, long buttonFlags,
      String button0, String button1, String button2, String checkMsg, boolean[] checkState) {
    PromptHandler h = handler;
    WebBrowser browser = findBrowser(parent);
    if (h == null || browser == null) {
      return 1;
    }
    String[] given = new String[]{button0, button1, button2};
    List<String> buttons = new ArrayList<String>();
    // the index (0 to 2) of each listed button, as empty ones are left out of buttons
    List<Integer> positions = new ArrayList<Integer>();
    for (int i = 0; i < given.length; i++) {
      long buttonTitle = (buttonFlags >> (8 * i)) & 0xff;
      if (buttonTitle != 0) {
        buttons.add(buttonTitle == BUTTON_TITLE_IS_STRING ? given[i] : buttonTitle(buttonTitle));
        positions.add(i);
      }
    }
    // the handler answers an index within buttons, or 1 (def) when none was chosen
    int chosen = h.confirmationBoxRequested(browser, title, text, buttons, 1);
    return chosen != 1 && chosen >= 0 && chosen < positions.size() ? positions.get(chosen) : chosen;
  }

  private static String buttonTitle(long buttonTitle) {
    switch ((int) buttonTitle) {
      case (int) BUTTON_TITLE_OK:
        return "OK";
      case (int) BUTTON_TITLE_CANCEL:
        return "Cancel";
      case (int) BUTTON_TITLE_YES:
        return "Yes";
      case (int) BUTTON_TITLE_NO:
        return "No";
      case (int) BUTTON_TITLE_SAVE:
        return "Save";
      case (int) BUTTON_TITLE_DONT_SAVE:
        return "Don't Save";
      case (int) BUTTON_TITLE_REVERT:
        return "Revert";
      default:
        return "";
    }
  }

  public boolean prompt(nsIDOMWindow parent, String title, String text, String[] value,
      String checkMsg, boolean[] checkState) {
    PromptHandler h = handler;
    WebBrowser browser = findBrowser(parent);
    if (h == null || browser == null) {
      return false;
    }
    AtomicReference<String> result = new AtomicReference<String>(value[0]);
    boolean ok = h.promptRequested(browser, title, text, result);
    value[0] = result.get();
    return ok;
  }

  /**
   * The text is handed on as the address that asks, the title as its realm.
   */
  public boolean promptPassword(nsIDOMWindow parent, String title, String text, String[] password,
      String checkMsg, boolean[] checkState) {
    PromptHandler h = handler;
    WebBrowser browser = findBrowser(parent);
    if (h == null || browser == null) {
      return false;
    }
    AtomicReference<String> passwordValue = new AtomicReference<String>(password[0]);
    AtomicBoolean checked = new AtomicBoolean(checkState != null && checkState[0]);
    boolean ok = h.passwordRequested(browser, text, title, passwordValue, checkMsg, checked);
    password[0] = passwordValue.get();
    if (checkState != null) {
      checkState[0] = checked.get();
    }
    return ok;
  }

  /**
   * The text is handed on as the address that asks, the title as its realm; a domain the user
   * gives comes back before the user name, as domain\\user.
   */
  public boolean promptUsernameAndPassword(nsIDOMWindow parent, String title, String text,
      String[] username, String[] password, String checkMsg, boolean[] checkState) {
    PromptHandler h = handler;
    WebBrowser browser = findBrowser(parent);
    if (h == null || browser == null) {
      return false;
    }
    AtomicReference<String> domain = new AtomicReference<String>();
    AtomicReference<String> user = new AtomicReference<String>(username[0]);
    AtomicReference<String> passwordValue = new AtomicReference<String>(password[0]);
    AtomicBoolean checked = new AtomicBoolean(checkState != null && checkState[0]);
    boolean ok = h.loginRequested(browser, text, title, domain, user, passwordValue, checkMsg,
        checked);
    username[0] = domain.get() == null ? user.get() : domain.get() + "\\" + user.get();
    password[0] = passwordValue.get();
    if (checkState != null) {
      checkState[0] = checked.get();
    }
    return ok;
  }

  public boolean select(nsIDOMWindow parent, String title, String text, long count,
      String[] selectList, int[] outSelection) {
    PromptHandler h = handler;
    WebBrowser browser = findBrowser(parent);
    if (h == null || browser == null || selectList.length == 0) {
      return false;
    }
    String selected = h.selectRequested(browser, text, selectList[0],
        new LinkedHashSet<String>(Arrays.asList(selectList)));
    int index = Arrays.asList(selectList).indexOf(selected);
    if (index < 0) {
      return false;
    }
    outSelection[0] = index;
    return true;
  }

  public nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }
}
