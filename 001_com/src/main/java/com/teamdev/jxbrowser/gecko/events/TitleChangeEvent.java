package com.teamdev.jxbrowser.gecko.events;

public interface TitleChangeEvent {
  java.lang.String getTitle();
}
