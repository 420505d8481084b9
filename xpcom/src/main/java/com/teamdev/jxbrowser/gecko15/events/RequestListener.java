package com.teamdev.jxbrowser.gecko15.events;

import com.teamdev.jxbrowser.gecko.events.LocationEvent;
import com.teamdev.jxbrowser.gecko.events.ProgressEvent;
import com.teamdev.jxbrowser.gecko.events.SecurityEvent;
import com.teamdev.jxbrowser.gecko.events.StatusEvent;

public interface RequestListener {
  void stateChanged(StateEvent event);

  void progressChanged(ProgressEvent event);

  void locationChanged(LocationEvent event);

  void statusChanged(StatusEvent event);

  void securityChanged(SecurityEvent event);
}
