// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintingPromptService;
import org.mozilla.interfaces.nsISupports;

/**
 * Part of the engine stand-in: the engine's own printing prompt service, which an embedder may
 * replace with its own (the Browser line's toolkit does, with Java's page dialog). The engine's
 * page-setup dialog is its own native window, which the stand-in has none of: the settings stay as
 * they are and the observer hears nothing, as after a cancelled dialog.
 */
final class PrintingPromptService implements nsIPrintingPromptService {

  public void showPageSetup(Object parent, nsIPrintSettings settings, nsIObserver observer) {
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
