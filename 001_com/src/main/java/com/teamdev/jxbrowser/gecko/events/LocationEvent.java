package com.teamdev.jxbrowser.gecko.events;

public interface LocationEvent {
  java.lang.String getLocation();
}
