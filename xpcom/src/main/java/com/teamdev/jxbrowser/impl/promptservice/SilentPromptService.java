/*
 * Answers the browser's prompt requests without showing any window. Most alert, confirm, prompt
 * and select calls log a warning quoting the message text and return false, 0 or nothing.
 * promptAuth is the one call that can succeed: for proxy authentication it takes credentials from
 * the handler that the global proxy configuration holds for the channel's scheme. asyncPromptAuth
 * always throws, so callers must use the synchronous promptAuth. The class keeps no state besides
 * the static logger.
 */
package com.teamdev.jxbrowser.impl.promptservice;

import com.jniwrapper.util.Logger;
import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;

import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIAuthPromptCallback;
import org.mozilla.interfaces.nsICancelable;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDialogParamBlock;
import org.mozilla.interfaces.nsISupports;

/**
 * Prompt service for silent mode.
 */
public class SilentPromptService implements ExtendedPromptService {
  private static final Logger logger = Logger.getInstance(SilentPromptService.class);

  /**
   * Always throws UnsupportedOperationException, whatever the arguments.
   */
  public nsICancelable asyncPromptAuth(nsIDOMWindow aParent, nsIChannel aChannel, nsIAuthPromptCallback aCallback, nsISupports aContext, long aLevel, nsIAuthInformation aAuthInfo, String aCheckMsg, boolean[] aCheckState) {
    throw new UnsupportedOperationException("asyncPromptAuth is not supported");
  }

  /**
   * Returns true only when the request carries the proxy flag and a handler is registered for the
   * scheme; the handler's user name and password then replace the ones in aAuthInfo. In every
   * other case it logs a warning and returns false.
   */
  public boolean promptAuth(nsIDOMWindow aParent, nsIChannel aChannel, long aLevel, nsIAuthInformation aAuthInfo, String aCheckMsg, boolean[] aCheckState) {
    // Fill authorization information from proxy info by default
    String user = aAuthInfo.getUsername();
    String pass = aAuthInfo.getPassword();
    boolean result = false;
    boolean dialogIgnored = true;
    // AUTH_PROXY is a bit in the flags mask, so server authentication (flag clear) skips the proxy
    // lookup entirely.
    if ((aAuthInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
      // The upper-cased scheme must exactly match a ProxyServerType constant name; otherwise
      // valueOf throws IllegalArgumentException out of promptAuth.
      ProxyServerType proxyServerType = ProxyServerType.valueOf(aChannel.getURI().getScheme().toUpperCase());
      ProxyConfiguration proxyConfiguration = Services.getProxyConfiguration();
      PoxyAuthenticationHandler authHandler = proxyConfiguration.getAuthenticationHandler(proxyServerType);
      if (authHandler != null) {
        dialogIgnored = false;
        // The handler is called synchronously on the calling thread, and its answer is used as is.
        ProxyServerAuthInfo proxyServerAuth = authHandler.authenticationRequired();
        user = proxyServerAuth.getUserName();
        pass = proxyServerAuth.getPassword();
        result = true;
      }
    }
    // Both fields are written on every path; without a handler the values read at the start are
    // stored again.
    aAuthInfo.setUsername(user);
    aAuthInfo.setPassword(pass);
    // dialogIgnored is still true when the proxy flag was clear or no handler was found, and in
    // those cases result is forced to false.
    if (dialogIgnored) {
      logger.warn("SILENT MODE: Autorization dialog ignored");
      result = false;
    }
    return result;
  }

  public void alert(nsIDOMWindow aParent, String aDialogTitle, String aText) {
    logger.warn("SILENT MODE: Alert dialog with \"" + aText + "\" message ignored");
  }

  public void alertCheck(nsIDOMWindow aParent, String aDialogTitle, String aText, String aCheckMsg, boolean[] aCheckState) {
    logger.warn("SILENT MODE: Alert dialog with \"" + aText + "\" message ignored");
    // The check box is reported as unchecked, so aCheckState must be non-null and hold at least
    // one element.
    aCheckState[0] = false;
  }

  public boolean confirm(nsIDOMWindow aParent, String aDialogTitle, String aText) {
    logger.warn("SILENT MODE: Confirm dialog with \"" + aText + "\" message ignored");
    return false;
  }

  public boolean confirmCheck(nsIDOMWindow aParent, String aDialogTitle, String aText, String aCheckMsg, boolean[] aCheckState) {
    logger.warn("SILENT MODE: Confirm dialog with \"" + aText + "\" message ignored");
    return false;
  }

  public int confirmEx(nsIDOMWindow aParent, String aDialogTitle, String aText, long aButtonFlags, String aButton0Title, String aButton1Title, String aButton2Title, String aCheckMsg, boolean[] aCheckState) {
    logger.warn("SILENT MODE: Confirm dialog with \"" + aText + "\" message ignored");
    // confirmEx returns a button index, not a boolean, so 0 here reports the first button as
    // chosen.
    return 0;
  }

  public boolean prompt(nsIDOMWindow aParent, String aDialogTitle, String aText, String[] aVal, String aCheckMsg, boolean[] aCheckState) {
    logger.warn("SILENT MODE: Prompt dialog with \"" + aText + "\" message ignored");
    return false;
  }

  public boolean promptPassword(nsIDOMWindow aParent, String aDialogTitle, String aText, String[] aPwd, String aCheckMsg, boolean[] aCheckState) {
    logger.warn("SILENT MODE: Prompt password dialog with \"" + aText + "\" message ignored");
    return false;
  }

  public boolean promptUsernameAndPassword(nsIDOMWindow aParent, String aDialogTitle, String aText, String[] aUsername, String[] aPassword, String aCheckMsg, boolean[] aCheckState) {
    logger.warn("SILENT MODE: Prompt user name and password dialog with \"" + aText + "\" message ignored");
    return false;
  }

  public boolean select(nsIDOMWindow aParent, String aDialogTitle, String aText, long aCount, String[] aList, int[] aOutSelection) {
    logger.warn("SILENT MODE: Select dialog with \"" + aText + "\" message ignored");
    return false;
  }

  /**
   * Does nothing and logs nothing, unlike the other dialog methods.
   */
  public void doDialog(nsIDOMWindow dialog, nsIDialogParamBlock dialogParams, String url) {
  }

  public nsISupports queryInterface(String uuid) {
    // Returns null for every interface id.
    return null;
  }

  public void showNonBlockingAlert(nsIDOMWindow dialog, String title, String msg) {
    logger.warn("SILENT MODE: Alert dialog with \"" + msg + "\" message ignored");
  }
}
