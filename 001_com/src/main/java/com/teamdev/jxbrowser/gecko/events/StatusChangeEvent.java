package com.teamdev.jxbrowser.gecko.events;

public interface StatusChangeEvent {
  java.lang.String getStatus();
}
