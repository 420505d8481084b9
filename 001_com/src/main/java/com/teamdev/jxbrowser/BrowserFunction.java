package com.teamdev.jxbrowser;

public interface BrowserFunction {
  void invoke(java.lang.Object[] a0);
}
