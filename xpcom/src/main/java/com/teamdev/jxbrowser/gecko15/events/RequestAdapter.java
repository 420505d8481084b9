package com.teamdev.jxbrowser.gecko15.events;

import com.teamdev.jxbrowser.gecko.events.LocationEvent;
import com.teamdev.jxbrowser.gecko.events.ProgressEvent;
import com.teamdev.jxbrowser.gecko.events.SecurityEvent;
import com.teamdev.jxbrowser.gecko.events.StatusEvent;

/**
 * A request listener that ignores every event; subclasses override the ones they need.
 */
public abstract class RequestAdapter implements RequestListener {
  public void stateChanged(StateEvent event) {
  }

  public void progressChanged(ProgressEvent event) {
  }

  public void locationChanged(LocationEvent event) {
  }

  public void statusChanged(StatusEvent event) {
  }

  public void securityChanged(SecurityEvent event) {
  }
}
