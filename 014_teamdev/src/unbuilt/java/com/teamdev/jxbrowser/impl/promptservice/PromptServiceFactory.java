/*
 * Acts as the XPCOM factory for the prompt service. It builds one PromptServiceImpl and returns
 * that same object from every createInstance call, whatever outer object or interface id is asked
 * for. lockFactory always fails with an unchecked exception.
 */
package com.teamdev.jxbrowser.impl.promptservice;

import javax.naming.OperationNotSupportedException;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public final class PromptServiceFactory implements nsIFactory {
  private final PromptServiceImpl promptService = new PromptServiceImpl();

  public final nsISupports createInstance(nsISupports nsisupports, String iid) {
    return promptService;
  }

  public final void lockFactory(boolean flag) {
    throw new RuntimeException(new OperationNotSupportedException(
      "lockFactory is not supported"
    ));
  }

  public final nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }

}
