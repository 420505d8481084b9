package com.teamdev.jxbrowser.gecko.events.impl;

public interface DisposeListenerSupport {
  void fireEvent();
}
