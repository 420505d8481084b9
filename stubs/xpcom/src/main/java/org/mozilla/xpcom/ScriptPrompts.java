// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIPromptService;

/**
 * Part of the engine stand-in: a page's {@code alert()} and {@code confirm()} as its scripts see
 * them. Each asks the prompt service the embedder registered, with the page's window as the
 * dialog's parent.
 */
public final class ScriptPrompts {

  private final nsIDOMWindow window;

  ScriptPrompts(nsIDOMWindow window) {
    this.window = window;
  }

  public void alert(String text) {
    promptService().alert(window, null, text);
  }

  public boolean confirm(String text) {
    return promptService().confirm(window, null, text);
  }

  private static nsIPromptService promptService() {
    return (nsIPromptService) Mozilla.getInstance().getServiceManager().getServiceByContractID(
        "@mozilla.org/embedcomp/prompt-service;1", Mozilla.getInterfaceIID(nsIPromptService.class));
  }
}
