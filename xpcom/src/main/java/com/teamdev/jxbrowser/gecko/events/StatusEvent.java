package com.teamdev.jxbrowser.gecko.events;

public interface StatusEvent {
  String getMessage();
}
