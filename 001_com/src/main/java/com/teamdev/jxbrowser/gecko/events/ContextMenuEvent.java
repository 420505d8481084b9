package com.teamdev.jxbrowser.gecko.events;

public interface ContextMenuEvent {
  org.mozilla.interfaces.nsIDOMNode getTargetNode();
  java.lang.Object getX();
  java.lang.Object getY();
}
