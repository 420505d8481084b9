package com.teamdev.jxbrowser.gecko.events.impl;

public interface StatusChangeListenerSupport {
  void fireStatusChangeEvent(long statusType, String status);
}
