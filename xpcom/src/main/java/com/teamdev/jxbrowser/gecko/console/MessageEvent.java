package com.teamdev.jxbrowser.gecko.console;

public interface MessageEvent {
  String getMessage();
}
