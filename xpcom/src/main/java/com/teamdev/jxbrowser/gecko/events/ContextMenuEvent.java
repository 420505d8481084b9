package com.teamdev.jxbrowser.gecko.events;

public interface ContextMenuEvent {
  org.mozilla.interfaces.nsIDOMNode getTargetNode();
  int getX();
  int getY();
}
