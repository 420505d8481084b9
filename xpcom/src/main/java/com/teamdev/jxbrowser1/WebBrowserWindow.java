package com.teamdev.jxbrowser1;

public interface WebBrowserWindow {
  void close();
  boolean isClosed();
  boolean isResizable();
  void setModal(boolean modal);
  void setResizable(boolean resizable);
  void setSize(int width, int height);
  void setVisible(boolean visible);
  void setWebBrowser(WebBrowser webBrowser);
}
