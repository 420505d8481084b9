package com.teamdev.jxbrowser.gecko.events;

public interface StatusChangeListener {
  void statusChanged(StatusChangeEvent event);
}
