/*
 * Serves browser prompts (alerts, confirmations, text, password and login prompts, list selections
 * and HTTP/proxy authentication) by turning each XPCOM call into a call on a PromptHandler. Values
 * come in through one-element arrays. They are copied into AtomicReference/AtomicBoolean holders,
 * the handler edits the holders, and the results are copied back into the arrays. The handler
 * starts as a SwingPromptHandler and can be replaced with setHandler. promptAuth either asks the
 * proxy configuration for credentials or falls back to promptPassword/promptUsernameAndPassword.
 * confirmEx decodes packed button flags into a list of titles and maps the handler's answer back
 * to a button position.
 */
package com.teamdev.jxbrowser.impl.promptservice;

import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.promptservice.PromptHandler;
import com.teamdev.xpcom.promptservice.SwingPromptHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.naming.OperationNotSupportedException;

import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIAuthPromptCallback;
import org.mozilla.interfaces.nsICancelable;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDialogParamBlock;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public final class PromptServiceImpl implements PromptService {
  /**
   * Every prompt method reads this field, so a handler set through setHandler is used by all later
   * prompts.
   */
  private PromptHandler handler = new SwingPromptHandler();

  /**
   * Package-private, so outside code gets instances only through the factory in this package.
   */
  PromptServiceImpl() {
  }

  public final void setHandler(PromptHandler newHandler) {
    // The lock is taken on the handler that is about to be replaced, not on this service.
    synchronized (handler) {
      handler = newHandler;
    }
  }

  public final PromptHandler getHandler() {
    return handler;
  }

  public final nsICancelable asyncPromptAuth(nsIDOMWindow window, nsIChannel channel,
                                             nsIAuthPromptCallback callback, nsISupports context,
                                             long level, nsIAuthInformation authInformation,
                                             String checkboxLabel, boolean[] checkValue) {
    // Asynchronous authentication is not offered; callers get a RuntimeException that wraps
    // OperationNotSupportedException.
    throw new RuntimeException(new OperationNotSupportedException());
  }

  public final boolean promptAuth(nsIDOMWindow window, nsIChannel channel,
                                  long level, nsIAuthInformation authInformation,
                                  String checkMsg, boolean[] checkValue) {
    // These defaults stay as they are when proxy authentication finds no handler; the dialog
    // branch then overwrites them.
    String userName = null;
    String password = null;
    boolean isOkClicked = false;
    boolean isProxyAuth = false;
    
    
    //Proxy authentication case
    if((authInformation.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
      // The channel's URI scheme picks the proxy type, for example "http" becomes HTTP. valueOf
      // throws IllegalArgumentException for a scheme that has no ProxyServerType constant.
      String type = channel.getURI().getScheme();
      ProxyServerType serverType = ProxyServerType.valueOf(type.toUpperCase());
      ProxyConfiguration proxyConf = Services.getProxyConfiguration();
      PoxyAuthenticationHandler handler = proxyConf.getAuthenticationHandler(serverType);
      // When no handler is registered for this proxy type, isProxyAuth stays false and the user is
      // asked through a dialog instead.
      if(handler != null) {
        isProxyAuth = true;
        ProxyServerAuthInfo proxyAuthInfo = handler.authenticationRequired();
        userName = proxyAuthInfo.getUserName();
        password = proxyAuthInfo.getPassword();
        // Proxy credentials from the handler always count as accepted.
        isOkClicked = true;
      }
    }

    if (isProxyAuth) {
      authInformation.setUsername(userName);
      authInformation.setPassword(password);
      return isOkClicked;
    } else {
      // The current username and password in authInformation become the initial values of the
      // dialog.
      String[] userNames = new String[]{authInformation.getUsername()};
      String[] passwords = new String[]{authInformation.getPassword()};
      boolean isPasswordOnly = (authInformation.getFlags() & nsIAuthInformation.ONLY_PASSWORD) != 0;
      String realm = null;
      // Reached only for a proxy with no registered handler, giving a realm such as "http proxy
      // server ".
      if ((authInformation.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
        String scheme = channel.getURI().getScheme();
        realm = scheme + " proxy server ";
      } else {
        // For server authentication the realm is the upper-cased host, so "example.com" shows as
        // "EXAMPLE.COM".
        realm = channel.getURI().getHost().toUpperCase();
      }

      // In the password-only branch userName is the one authInformation already holds, and that
      // is what setUsername receives below.
      if (isPasswordOnly) {
        isOkClicked = promptPassword(window, "Authentication required", realm + " is requesting password", passwords, checkMsg, checkValue);
        userName = userNames[0];
        password = passwords[0];
      } else {
        isOkClicked = promptUsernameAndPassword(window, "Authentication required", realm + " is requesting a username and password", userNames, passwords, checkMsg, checkValue);
        userName = userNames[0];
        password = passwords[0];
      }
    }

    // A cancelled dialog still writes back whatever the handler left in the arrays.
    authInformation.setUsername(userName);
    authInformation.setPassword(password);
    return isOkClicked;
  }

  public final void alert(nsIDOMWindow window, String title, String text) {
    // A null title is replaced with a fixed default; the same pattern repeats in each prompt
    // method below.
    String titleText = null == title ? "Alert " : title;
    handler.alertRequested(text, titleText);
  }

  public final void alertCheck(nsIDOMWindow window, String title, String text,
                               String checkMsg, boolean[] checkValue) {
    String titleText = null == title ? "Alert " : title;
    handler.alertRequested(text, titleText);
    // The checkbox state reported back is always false, whatever the handler did.
    checkValue[0] = false;
  }

  public final boolean confirm(nsIDOMWindow window, String title, String text) {
    String titleText = null == title ? "Confirmation " : title;
    return handler.confirmationRequested(text, titleText);
  }

  public final boolean confirmCheck(nsIDOMWindow window, String title, String text,
                                    String checkMsg, boolean[] checkValue) {
    String titleText = null == title ? "Confirmation " : title;
    // checkValue is not passed to the handler and keeps the caller's value.
    return handler.confirmationRequested(text, titleText);
  }

  /**
   * Collects the titles of the buttons encoded in the flags and asks the handler
   * to show a confirmation box with them.
   */
  public final int confirmEx(nsIDOMWindow window, String title, String text, long buttonFlags,
                             String button0Title, String button1Title, String button2Title,
                             String checkMsg, boolean[] checkValue) {
    // Index i holds the custom title for button slot i, used only when that slot's flag byte asks
    // for a string title.
    String[] buttonTitles = {"", "", ""};
    buttonTitles[0] = button0Title;
    buttonTitles[1] = button1Title;
    buttonTitles[2] = button2Title;

    List buttons = new ArrayList();
    // The position (0 to 2) of each listed button, as inactive slots are left out of buttons.
    List positions = new ArrayList();
    // Bits 24–25 of the flags give the default button's position, 0 to 2; for example 0x1000000
    // gives 1.
    long defaultButton = (buttonFlags & 0x3000000L) >> 24;

    // Maps the title ids from the flags to the labels shown on the buttons. An id not in the map
    // gives a null title.
    Map defaultButtonsMap = new TreeMap();
    defaultButtonsMap.put(BUTTON_TITLE_OK, "OK");
    defaultButtonsMap.put(BUTTON_TITLE_CANCEL, "Cancel");
    defaultButtonsMap.put(BUTTON_TITLE_YES, "Yes");
    defaultButtonsMap.put(BUTTON_TITLE_NO, "No");
    defaultButtonsMap.put(BUTTON_TITLE_SAVE, "Save");
    defaultButtonsMap.put(BUTTON_TITLE_DONT_SAVE, "Dont Save");
    defaultButtonsMap.put(BUTTON_TITLE_REVERT, "Revert");

    long positionMask;
    // Only entry 0 is read, because the flags are shifted right 8 bits on every pass and the
    // current slot's byte always sits in the low bits.
    final long BUTTONS_POSITIONS[] = {0x7fL, 0x7f00L, 0x7f0000L};

    for (int i = 0; i < 3; i++) {
      //Skipp inactive buttons
      if (0 == (buttonFlags & (buttonFlags & 0xffL))) {
        buttonFlags = buttonFlags >> 8;
        continue;
      }

      String buttonTitle = null;
      positionMask = BUTTONS_POSITIONS[0];

      //The button STRING case
      if (positionMask == (buttonFlags & positionMask)) {
        buttonTitle = buttonTitles[i];
        buttonFlags = buttonFlags >> 8;
      } else {
        //The button ENUM case
        long buttonId = buttonFlags & 0xffL;
        // buttonId is boxed to a Long and matched against the long title-id keys.
        buttonTitle = (String) defaultButtonsMap.get(buttonId);
        buttonFlags = buttonFlags >> 8;
      }
      buttons.add(buttonTitle);
      positions.add(i);
    }
    String titleText = null == title ? "Confirmation " : title;
    // The handler works with indexes within buttons; the caller gets the chosen button's position.
    int defaultIndex = Math.max(0, positions.indexOf((int) defaultButton));
    int chosen = handler.confirmationBoxRequested(text, titleText, buttons, defaultIndex);
    // a dialog closed without a choice (-1) answers as button 1, the cancel button
    if (-1 == chosen) {
      return 1;
    }
    // Continuing the example, a handler answer of 1 returns position 2. Out-of-range answers other
    // than -1 are returned unchanged.
    return (chosen >= 0 && chosen < positions.size()) ? (Integer) positions.get(chosen) : chosen;
  }

  public final boolean prompt(nsIDOMWindow window, String title, String text, String[] passwordRet,
                              String checkMsg, boolean[] checkValue) {
    String titleText = null == title ? "Promt " : title;
    // passwordRet carries the text value in and out. The checkbox is not offered and checkValue is
    // left as it is.
    AtomicReference userName = new AtomicReference(passwordRet[0]);
    boolean result = handler.promptRequested(text, titleText, userName);
    passwordRet[0] = (String) userName.get();
    return result;
  }

  public final boolean promptPassword(nsIDOMWindow window, String title, String text, String[] passwordRet,
                                      String checkMsg, boolean[] checkValue) {
    String titleText = null == title ? "Authentication required" : title;
    // The holders let the handler return both the edited password and the checkbox state; both are
    // copied back even when the result is false.
    AtomicReference password = new AtomicReference(passwordRet[0]);
    AtomicBoolean checkValueAtom = new AtomicBoolean(checkValue[0]);
    boolean result = handler.passwordRequested(text, titleText, password, checkMsg, checkValueAtom);
    passwordRet[0] = (String) password.get();
    checkValue[0] = checkValueAtom.get();

    return result;
  }

  public final boolean promptUsernameAndPassword(nsIDOMWindow window, String title, String text,
                                                 String[] userNameRet, String[] passwordRet,
                                                 String checkMsg, boolean[] checkValue) {
    String titleText = null == title ? "Authentication required" : title;
    // The same copy-in/copy-out as promptPassword, plus the username.
    AtomicReference userName = new AtomicReference(userNameRet[0]);
    AtomicReference password = new AtomicReference(passwordRet[0]);
    AtomicBoolean checkValueAtom = new AtomicBoolean(checkValue[0]);
    boolean result = handler.loginRequested(text, titleText, userName, password, checkMsg, checkValueAtom);
    userNameRet[0] = (String) userName.get();
    passwordRet[0] = (String) password.get();
    checkValue[0] = checkValueAtom.get();

    return result;
  }

  public final boolean select(nsIDOMWindow window, String title, String text, long count,
                              String[] selectList, int[] selectedIndex) {
    String titleText = null == title ? "Select " : title;
    // Handing over a HashSet removes duplicates and drops the list order, so the handler answers
    // with a string, not an index.
    String selected = handler.selectRequested(text, titleText, new HashSet(Arrays.asList(selectList)));

    // -1 when nothing was chosen or the returned string is not in selectList. Among duplicates, the
    // first index wins.
    int index = Arrays.asList(selectList).indexOf(selected);
    selectedIndex[0] = index;
    // The result is true for any non-null answer, even one not found in selectList, which leaves
    // the index at -1.
    if (null != selected) {
      return true;
    }

    return false;
  }

  public final void doDialog(nsIDOMWindow parent, nsIDialogParamBlock param, String url) {
  }

  public final nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }

  public final void showNonBlockingAlert(nsIDOMWindow window, String title, String text) {
    // Non-blocking alerts are not offered and always throw.
    throw new RuntimeException(new OperationNotSupportedException());
  }
}
