package com.teamdev.jxbrowser.gecko.events;

/**
 * Receives the progress of the requests a browser makes: state, progress, location, status and
 * security changes.
 */
public interface RequestListener {
  void stateChanged(StateEvent event);
  void progressChanged(ProgressEvent event);
  void locationChanged(LocationEvent event);
  void statusChanged(StatusEvent event);
  void securityChanged(SecurityEvent event);
}
