package com.teamdev.jxbrowser.gecko.prompt;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Makes the engine's prompt service of this line. The service is one object: each request gets
 * the same one, so the handler set on it serves every page.
 */
public class nsPromptServiceFactory implements nsIFactory {

  private final nsPromptService promptService = new nsPromptService();

  public nsISupports createInstance(nsISupports outer, String iid) {
    return promptService;
  }

  public void lockFactory(boolean lock) {
    throw new UnsupportedOperationException("lockFactory is not supported");
  }

  public nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }
}
