package com.teamdev.jxbrowser.gecko.events.impl;

public interface StatusChangeListenerSupport {
  void fireStatusChangeEvent(long a0, java.lang.String a1);
}
