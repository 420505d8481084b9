package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMMouseEvent (native, not available): the members the code calls. */
public interface nsIDOMMouseEvent extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEvent {
  boolean getAltKey();
  int getButton();
  int getClientX();
  int getClientY();
  boolean getCtrlKey();
  boolean getMetaKey();
  boolean getShiftKey();
  String getType();
}
