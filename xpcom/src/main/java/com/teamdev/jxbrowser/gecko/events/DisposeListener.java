package com.teamdev.jxbrowser.gecko.events;

public interface DisposeListener {
  void disposed();
}
