/*
 * Wraps an nsIAppShell, created by class ID from the component manager when the object is built,
 * as a MessageLoop. run enters the shell's event loop and stop calls exit; stop is not
 * synchronized, so it can be called while run holds the lock.
 */
package com.teamdev.xpcom.impl;

import org.mozilla.interfaces.nsIAppShell;
import org.mozilla.xpcom.Mozilla;

public class AppShellMessageLoop implements MessageLoop {
  private final nsIAppShell appShell = (nsIAppShell) Mozilla.getInstance().getComponentManager().createInstance("{2d96b3df-c051-11d1-a827-0040959a28c9}",
          null, nsIAppShell.NS_IAPPSHELL_IID);

  public AppShellMessageLoop() {
  }

  public synchronized void run() {
    appShell.run();
  }

  public void stop() {
    appShell.exit();
  }
}
