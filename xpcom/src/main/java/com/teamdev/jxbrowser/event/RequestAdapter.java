package com.teamdev.jxbrowser.event;

/**
 * The abstract adapter class for the <code>RequestListener</code> interface
 * <p/>
 * Extend {@link RequestAdapter}
 */
public abstract class RequestAdapter implements RequestListener {
  /**
   * Every callback is an empty no-op. Subclasses override only the notifications they need.
   */
  public void stateChanged(StateEvent e) {
  }

  public void progressChanged(ProgressEvent e) {
  }

  public void locationChanged(LocationEvent e) {
  }

  public void statusChanged(StatusEvent e) {
  }

  public void securityChanged(SecurityEvent e) {
  }
}
