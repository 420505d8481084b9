package com.teamdev.jxbrowser.gecko15.console;

public interface ConsoleService {
  void addConsoleListener(com.teamdev.jxbrowser.gecko15.console.ConsoleListener a0);
  java.lang.Object getInstance();
  void removeConsoleListener(com.teamdev.jxbrowser.gecko15.console.ConsoleListener a0);
}
