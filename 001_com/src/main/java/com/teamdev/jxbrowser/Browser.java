package com.teamdev.jxbrowser;

public interface Browser {
  java.lang.Object getHistoryChangeListeners();
}
