/*
 * Minimal event-loop contract: run enters the loop and stop ends it.
 */
package com.teamdev.xpcom.impl;

public interface MessageLoop {
  void run();

  void stop();
}
