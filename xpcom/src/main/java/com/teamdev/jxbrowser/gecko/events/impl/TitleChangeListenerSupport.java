package com.teamdev.jxbrowser.gecko.events.impl;

public interface TitleChangeListenerSupport {
  void fireTitlesChangeEvent(String title);
}
