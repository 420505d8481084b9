package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMKeyEvent (native, not available): the members the code calls. */
public interface nsIDOMKeyEvent extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEvent {
  boolean getAltKey();
  long getCharCode();
  boolean getCtrlKey();
  long getKeyCode();
  boolean getMetaKey();
  boolean getShiftKey();
  String getType();
}
