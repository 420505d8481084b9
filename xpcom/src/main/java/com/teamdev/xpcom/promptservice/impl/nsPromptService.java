/*
 * Bridges Mozilla's prompt-service calls to a replaceable PromptHandler, which starts as a
 * SwingPromptHandler and can be swapped with setPromptHandler. The prompt methods find the Swing
 * component that hosts the request's top window and use a default when the dialog title is null.
 * They wrap the caller's one-element in/out arrays in atomic holders for the handler and copy the
 * answers back afterwards. promptAuth first asks a configured proxy authentication handler for
 * proxy credentials, falls back to a password or login dialog, and then stores the result in the
 * auth information. confirmEx decodes Mozilla's packed button flags into option texts and maps the
 * chosen index back to a button position.
 */
package com.teamdev.xpcom.promptservice.impl;

import com.teamdev.jxbrowser1.internal.BrowserHost;
import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.promptservice.PromptHandler;
import com.teamdev.xpcom.promptservice.SwingPromptHandler;
import com.teamdev.xpcom.XPCOMManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIAuthPromptCallback;
import org.mozilla.interfaces.nsICancelable;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDialogParamBlock;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prompt service implementation. It operates as mediator between Mozilla XPCOM prompt requests
 * and the {@link PromptHandler} of the application.
 */
public class nsPromptService implements PromptService {
  private static final Logger log = LoggerFactory.getLogger(nsPromptService.class);

  private static final String WINDOW_WATCHER_CONTRACT_ID = "@mozilla.org/embedcomp/window-watcher;1";

  private static final String ALERT_PREFIX = "Alert ";
  private static final String CONFIRMATION_PREFIX = "Confirmation ";
  private static final String PROMPT_PREFIX = "Prompt ";
  private static final String AUTHENTICATION_TITLE = "Authentication required";
  private static final String SELECT_PREFIX = "Select ";
  /**
   * Read on every prompt, so a handler set later affects all later requests.
   */
  private PromptHandler handler;

  nsPromptService() {
    handler = new SwingPromptHandler();
  }

  /** {@inheritDoc} */
  public void setPromptHandler(PromptHandler handler) {
    this.handler = handler;
  }

  public nsICancelable asyncPromptAuth(nsIDOMWindow aParent,
                                       nsIChannel aChannel,
                                       nsIAuthPromptCallback aCallback,
                                       nsISupports aContext,
                                       long level,
                                       nsIAuthInformation authInfo,
                                       String checkboxLabel,
                                       boolean[] checkValue) {
    // Asynchronous authentication is not provided, so callers must go through the synchronous
    // promptAuth.
    throw new UnsupportedOperationException();
  }

  /**
   * Returns true when credentials were obtained. In every case the chosen user name and password,
   * which may be null, are written into authInfo.
   */
  public boolean promptAuth(nsIDOMWindow parent, nsIChannel channel, long level,
                            nsIAuthInformation authInfo,
                            String checkboxLabel, boolean[] checkValue) {
    String username = null;
    String password = null;
    boolean ok = false;
    boolean showDialog = true;
    if ((authInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
      // The URI scheme, upper-cased, must name a ProxyServerType constant: for example "http"
      // becomes HTTP. Enum.valueOf throws IllegalArgumentException for any other scheme.
      ProxyServerType serverType =
          ProxyServerType.valueOf(channel.getURI().getScheme().toUpperCase());
      PoxyAuthenticationHandler handler =
          Services.getProxyConfiguration().getAuthenticationHandler(serverType);
      if (handler != null) {
        ProxyServerAuthInfo info = handler.authenticationRequired();
        // A null info, like a missing handler, means the proxy gave no credentials, so the dialog
        // is shown instead.
        if (info != null) {
          showDialog = false;
          username = info.getUserName();
          password = info.getPassword();
          // Credentials count as given when either part is non-null, for example a user name with
          // a null password.
          ok = (username != null) || (password != null);
        }
      }
    }

    if (showDialog) {
      // One-element arrays act as in/out parameters for the prompt methods below, seeded with the
      // values authInfo already holds.
      String[] user = new String[]{authInfo.getUsername()};
      String[] pwd = new String[]{authInfo.getPassword()};

      // ONLY_PASSWORD selects the password-only dialog, which keeps the user name as it was.
      boolean passwordOnly = (authInfo.getFlags() & nsIAuthInformation.ONLY_PASSWORD) != 0;
      // Builds the dialog text, for example "http proxy server  is requesting password" for a
      // proxy or "EXAMPLE.ORG is requesting a user name and password" for a host.
      StringBuilder message = new StringBuilder("");
      if ((authInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
        String proxyScheme = channel.getURI().getScheme();
        message.append(proxyScheme + " proxy server ");
      } else {
        message.append(channel.getURI().getHost().toUpperCase());
      }
      if (passwordOnly) {
        message.append(" is requesting password");
        // checkValue[0] - may hold or not hold the value about checkbox was checked
        // before dialog appear - anyway we will save the state and pass it from
        // and to the promptPassword method
        ok = promptPassword(parent, AUTHENTICATION_TITLE, message.toString(),
                            pwd, checkboxLabel, checkValue);
        username = user[0];
        password = pwd[0];
      } else {
        message.append(" is requesting a user name and password");
        ok = promptUsernameAndPassword(parent, AUTHENTICATION_TITLE, message.toString(),
                                       user, pwd, checkboxLabel, checkValue);
        username = user[0];
        password = pwd[0];
      }
    }

    // These run even when the prompt was declined, so authInfo then gets whatever the handler left
    // in the holders.
    authInfo.setUsername(username);
    authInfo.setPassword(password);
    return ok;
  }

  /** {@inheritDoc} */
  public void alert(nsIDOMWindow parent, String dialogTitle, String text) {
    // The handler receives the prompt text in its title argument and the dialog title, or "Alert "
    // when that is null, in its message argument.
    handler.alertRequested(getParentComponent(parent),
                           text, prefixIfPresent(dialogTitle, ALERT_PREFIX));
  }

  /** {@inheritDoc} */
  public void alertCheck(nsIDOMWindow parent,
                         String dialogTitle,
                         String text,
                         String checkboxLabel,
                         boolean[] checkValue) {
    handler.alertRequested(getParentComponent(parent),
                           text, prefixIfPresent(dialogTitle, ALERT_PREFIX));
    // the check box is not supported, so it is always reported as unchecked
    checkValue[0] = false;
  }

  /** {@inheritDoc} */
  public boolean confirm(nsIDOMWindow parent, String dialogTitle, String text) {
    return handler.confirmationRequested(getParentComponent(parent),
                                         text, prefixIfPresent(dialogTitle, CONFIRMATION_PREFIX));
  }

  /** {@inheritDoc} */
  public boolean confirmCheck(nsIDOMWindow parent,
                              String dialogTitle,
                              String text,
                              String checkboxLabel,
                              boolean[] checkValue) {
    // The check box is not shown, and checkValue keeps whatever the caller put in it.
    return handler.confirmationRequested(getParentComponent(parent),
                                         text, prefixIfPresent(dialogTitle, CONFIRMATION_PREFIX));
  }

  /** {@inheritDoc} */
  public int confirmEx(nsIDOMWindow parent,
                       String dialogTitle,
                       String text,
                       long buttonFlags,
                       String button0Title,
                       String button1Title,
                       String button2Title,
                       String checkboxLabel,
                       boolean[] checkValue) {
    String[] buttons = new String[]{button0Title, button1Title, button2Title};
    List<String> optionTexts = new ArrayList<String>();
    // The position (0 to 2) of each option, as empty positions are left out of optionTexts.
    List<Integer> positions = new ArrayList<Integer>();
    // Bits 24 and 25 give the default button position: 0x01000000 gives 1. A value of 3 matches no
    // position and later falls back to index 0.
    int defaultAction = (int)((buttonFlags & 0x3000000L) >> 24);

    // Maps a one-byte button code to its fixed English caption. A TreeMap is used only for lookup.
    Map<Long, String> buttonTitles = new TreeMap<Long, String>();
    buttonTitles.put(1L, "OK");
    buttonTitles.put(2L, "Cancel");
    buttonTitles.put(3L, "Yes");
    buttonTitles.put(4L, "No");
    buttonTitles.put(5L, "Save");
    buttonTitles.put(6L, "Don't Save");
    buttonTitles.put(7L, "Revert");

    // masks of a custom (string) title at button positions 0, 1 and 2
    long[] positionMasks = new long[]{127L, 127L, 127L};
    int posCount = 0;
    while (posCount < 3) {
      // Each pass reads the low byte of the flags. A zero byte adds no option; the flags are
      // shifted either way, so the next pass reads the next position.
      if (0 != (buttonFlags & buttonFlags & 255)) {
        long checkMask = positionMasks[posCount];
        // A byte whose low seven bits are all set, such as 127, takes the caller's own title for
        // that position instead of a fixed caption.
        if (checkMask == (buttonFlags & checkMask)) {
          optionTexts.add(buttons[posCount]);
        } else {
          String captionOption = buttonTitles.get(buttonFlags & 255);
          optionTexts.add(captionOption);
        }
        positions.add(posCount);
      }
      buttonFlags >>= 8;
      posCount += 1;
    }

    // The handler works with indexes within optionTexts; the caller gets the button's position.
    int defaultIndex = Math.max(0, positions.indexOf(defaultAction));
    int chosen = handler.confirmationBoxRequested(getParentComponent(parent),
                                                  text, prefixIfPresent(dialogTitle, CONFIRMATION_PREFIX),
                                                  optionTexts, defaultIndex);
    // a dialog closed without a choice (-1) answers as button 1, the cancel button
    if (-1 == chosen) {
      return 1;
    }
    // An index inside the option list is mapped back to its button position: with options at
    // positions [0, 2], index 1 returns 2. Other values are passed through unchanged.
    return (chosen >= 0 && chosen < positions.size()) ? positions.get(chosen) : chosen;
  }

  /** {@inheritDoc} */
  public boolean prompt(nsIDOMWindow parent, String dialogTitle, String label, String[] result,
                        String checkboxLabel, boolean[] checkValue) {
    // result[0] both seeds the text field and receives the answer. The check box arguments are not
    // used.
    AtomicReference<String> text = new AtomicReference<String>(result[0]);
    boolean pressed = handler.promptRequested(getParentComponent(parent),
                                              label, prefixIfPresent(dialogTitle, PROMPT_PREFIX),
                                              text);
    result[0] = text.get();
    return pressed;
  }

  /** {@inheritDoc} */
  public boolean promptPassword(nsIDOMWindow parent,
                                String dialogTitle,
                                String label,
                                String[] password,
                                String checkboxLabel,
                                boolean[] checkValue) {
    AtomicReference<String> pass = new AtomicReference<String>(password[0]);
    // The save flag starts from the caller's checkValue[0] and is copied back, so an unchanged box
    // keeps its earlier state.
    AtomicBoolean savePass = new AtomicBoolean(checkValue[0]);
    boolean pressed = handler.passwordRequested(getParentComponent(parent),
                                                label, prefixIfPresent(dialogTitle, AUTHENTICATION_TITLE),
                                                pass, checkboxLabel, savePass);
    password[0] = pass.get();
    checkValue[0] = savePass.get();
    return pressed;
  }

  /** {@inheritDoc} */
  public boolean promptUsernameAndPassword(nsIDOMWindow parent,
                                           String dialogTitle,
                                           String label,
                                           String[] userResult,
                                           String[] pwdResult,
                                           String checkboxLabel,
                                           boolean[] checkValue) {
    // All three holders start from the caller's values. They are written back whether or not the
    // dialog was confirmed.
    AtomicReference<String> user = new AtomicReference<String>(userResult[0]);
    AtomicReference<String> pass = new AtomicReference<String>(pwdResult[0]);
    AtomicBoolean savePass = new AtomicBoolean(checkValue[0]);
    boolean pressed = handler.loginRequested(getParentComponent(parent),
                                             label, prefixIfPresent(dialogTitle, AUTHENTICATION_TITLE),
                                             user, pass, checkboxLabel, savePass);
    userResult[0] = user.get();
    pwdResult[0] = pass.get();
    checkValue[0] = savePass.get();
    return pressed;
  }

  /** {@inheritDoc} */
  public boolean select(nsIDOMWindow parent,
                        String dialogTitle,
                        String label,
                        long count,
                        String[] selectList,
                        int[] outSelection) {

    // The handler gets the options as a set, which drops duplicates and order. The chosen text is
    // mapped back to its first position in selectList, so in ["a", "b", "a"] choosing "a" gives 0.
    // The count argument is not used.
    String optionText = handler.selectRequested(getParentComponent(parent),
                                                label, prefixIfPresent(dialogTitle, SELECT_PREFIX),
                                                new HashSet<String>(Arrays.asList(selectList)));
    // When the returned text is not in the list, indexOf gives -1 and that is stored as the
    // selection.
    int index = Arrays.asList(selectList).indexOf(optionText);
    outSelection[0] = index;
    return null != optionText;
  }

  public nsISupports queryInterface(String uid) {
    // Lets Mozilla's XPCOM bridge resolve interface requests on this Java object.
    return Mozilla.queryInterface(this, uid);
  }

  /** {@inheritDoc} */
  public void showNonBlockingAlert(nsIDOMWindow parent, String dialogTitle, String text) {
    // Non-blocking alerts are not provided and always throw.
    throw new UnsupportedOperationException();
  }

  /** {@inheritDoc} */
  public void doDialog(nsIDOMWindow parent, nsIDialogParamBlock param, String uri) {
    // Does nothing
  }

  /**
   * Finds the Swing component that hosts the top-level window of domWindow. The cast requires the
   * chrome to be a BrowserHost, and a null domWindow or an XPCOMException gives a null parent.
   */
  private Component getParentComponent(nsIDOMWindow domWindow) {
    // Without a DOM window there is no host to look up, and handlers receive a null parent.
    if (domWindow == null) {
      return null;
    }
    try {
      XPCOMManager xpcomManager = XPCOMManager.getInstance();
      nsIWindowWatcher windowWatcher =
          xpcomManager.getService(WINDOW_WATCHER_CONTRACT_ID,
                                                    nsIWindowWatcher.class);
      // getTop makes a prompt raised from a nested frame resolve to the chrome of its top-level
      // window.
      nsIWebBrowserChrome webBrowserChrome = windowWatcher.getChromeForWindow(domWindow.getTop());
      BrowserHost browserHost = (BrowserHost)webBrowserChrome;
      return browserHost.getComponent();
    } catch (XPCOMException e) {
      log.debug("Parent component was not find because parent dom window was not valid.");
      return null;
    }
  }

  /**
   * Returns the title itself when present and falls back to the given constant only when it is
   * null, so a null confirm title becomes "Confirmation ".
   */
  private String prefixIfPresent(String title, String prefix) {
    return null == title ? prefix : title;
  }
}
