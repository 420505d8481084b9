package com.teamdev.jxbrowser.gecko.console;

public interface MessageEvent {
  java.lang.String getMessage();
}
