/*
 * Wraps an nsIAppShell, created from the component manager by class and interface ID, as a
 * MessageLoop: run() blocks in the shell's loop until stop() calls exit().
 */
package com.teamdev.xpcom.impl;

import org.mozilla.interfaces.nsIAppShell;
import org.mozilla.xpcom.Mozilla;

public class AppShellMessageLoop implements MessageLoop {
  private nsIAppShell appShell;

  public AppShellMessageLoop() {
    appShell = (nsIAppShell)Mozilla.getInstance().getComponentManager().createInstance(
            "{2d96b3df-c051-11d1-a827-0040959a28c9}", null, "{501403e9-a091-4780-ba55-cfd1e21287a1}");
  }

  public void run() {
    appShell.run();
  }

  public synchronized void stop() {
    appShell.exit();
  }
}
