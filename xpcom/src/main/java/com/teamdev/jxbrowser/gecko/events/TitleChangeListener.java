package com.teamdev.jxbrowser.gecko.events;

public interface TitleChangeListener {
  void titleChanged(TitleChangeEvent event);
}
