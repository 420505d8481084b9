package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIBaseWindow (JavaXPCOM, not served): the members the code calls. */
public interface nsIBaseWindow extends nsISupports {
  String NS_IBASEWINDOW_IID = "{046bc8a0-8015-11d3-af70-00a024ffc08c}";

  void initWindow(long parentNativeWindow, long parentWidget, int x, int y, int cx, int cy);
  void create();
  void destroy();
  void setPositionAndSize(int x, int y, int cx, int cy, boolean repaint);
  void getPositionAndSize(int[] x, int[] y, int[] cx, int[] cy);
  void setSize(int cx, int cy, boolean repaint);
  void repaint(boolean force);
  boolean getVisibility();
  void setVisibility(boolean visibility);
  void setFocus();
}
