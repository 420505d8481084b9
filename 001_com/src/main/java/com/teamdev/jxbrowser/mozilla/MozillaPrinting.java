package com.teamdev.jxbrowser.mozilla;

public interface MozillaPrinting {
  void print(com.teamdev.jxbrowser.print.PrintListener a0);
}
