package com.apple.eawt;

/** Stand-in for the macOS JDK class com.apple.eawt.CocoaComponent (macOS only): the members the code calls. */
public class CocoaComponent extends java.awt.Canvas {
  public void sendMessage(int message, Object value) { }
}
