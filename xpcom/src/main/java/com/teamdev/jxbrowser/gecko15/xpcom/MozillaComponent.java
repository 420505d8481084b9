package com.teamdev.jxbrowser.gecko15.xpcom;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public interface MozillaComponent {
  void onDispatchEvent(KeyEvent event);
  void onDispatchEvent(MouseEvent event);
}
