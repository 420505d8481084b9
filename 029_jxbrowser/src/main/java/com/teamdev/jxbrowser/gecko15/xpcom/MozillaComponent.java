package com.teamdev.jxbrowser.gecko15.xpcom;

public interface MozillaComponent {
  void onDispatchEvent(java.awt.event.KeyEvent a0);
  void onDispatchEvent(java.awt.event.MouseEvent a0);
}
