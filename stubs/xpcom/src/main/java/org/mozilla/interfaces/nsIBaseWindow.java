package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIBaseWindow (JavaXPCOM, not served): the members the code calls. */
public interface nsIBaseWindow extends org.mozilla.interfaces.nsISupports {
  String NS_IBASEWINDOW_IID = "{046bc8a0-8015-11d3-af70-00a024ffc08c}";

  java.lang.Object create();
  void destroy();
  java.lang.Object getPositionAndSize(int[] a0, int[] a1, int[] a2, int[] a3);
  boolean getVisibility();
  void initWindow(long a0, int a1, int a2, int a3, int a4, int a5);
  org.mozilla.interfaces.nsISupports queryInterface(java.lang.String a0);
  java.lang.Object repaint(boolean a0);
  void setFocus();
  void setPositionAndSize(int a0, int a1, int a2, int a3, boolean a4);
  void setSize(java.lang.Object a0, java.lang.Object a1, boolean a2);
  void setVisibility(boolean a0);
}
