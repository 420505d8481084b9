package com.teamdev.jxbrowser.gecko.events.impl;

public interface TitleChangeListenerSupport {
  void fireTitlesChangeEvent(java.lang.String a0);
}
