package com.teamdev.jxbrowser.impl.awt;

public interface AwtWindow {
  public interface AwtWindowHolder {
    boolean browser = false;
    java.lang.Object window = null;
  }

}
