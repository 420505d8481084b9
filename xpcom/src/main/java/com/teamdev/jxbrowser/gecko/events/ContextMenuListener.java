package com.teamdev.jxbrowser.gecko.events;

public interface ContextMenuListener {
  void contextMenuRequested(ContextMenuEvent event);
}
