package com.teamdev.jxbrowser1;

public interface WebBrowserWindow {
  void close();
  boolean isClosed();
  boolean isResizable();
  void setModal(boolean a0);
  void setResizable(boolean a0);
  void setSize(int a0, int a1);
  void setVisible(boolean a0);
  void setWebBrowser(com.teamdev.jxbrowser1.WebBrowser a0);
}
