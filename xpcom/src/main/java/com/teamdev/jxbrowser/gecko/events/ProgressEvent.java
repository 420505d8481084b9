package com.teamdev.jxbrowser.gecko.events;

public interface ProgressEvent {
  long getCurTotalProgress();
  long getMaxTotalProgress();
}
