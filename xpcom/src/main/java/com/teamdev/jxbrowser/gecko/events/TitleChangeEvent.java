package com.teamdev.jxbrowser.gecko.events;

public interface TitleChangeEvent {
  String getTitle();
}
