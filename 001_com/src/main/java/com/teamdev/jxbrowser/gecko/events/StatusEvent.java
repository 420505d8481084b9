package com.teamdev.jxbrowser.gecko.events;

public interface StatusEvent {
  java.lang.String getMessage();
}
