package com.teamdev.jxbrowser.gecko.events;

public interface StatusChangeEvent {
  String getStatus();
}
