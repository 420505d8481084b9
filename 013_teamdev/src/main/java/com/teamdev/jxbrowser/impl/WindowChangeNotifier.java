package com.teamdev.jxbrowser.impl;

public interface WindowChangeNotifier {
  public interface StatusTitleListener {
  }

}
