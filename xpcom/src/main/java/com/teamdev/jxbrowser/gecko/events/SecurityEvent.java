package com.teamdev.jxbrowser.gecko.events;

public interface SecurityEvent {
  /**
   * @return the engine's security state flags (nsIWebProgressListener.STATE_IS_*)
   */
  long getState();
}
