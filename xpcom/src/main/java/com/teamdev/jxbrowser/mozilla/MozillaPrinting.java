package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.print.PrintListener;

public interface MozillaPrinting {
  void print(PrintListener listener);
}
