package com.teamdev.jxbrowser.gecko.events;

public interface LocationEvent {
  String getLocation();
}
