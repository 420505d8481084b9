package com.teamdev.jxbrowser.impl.progress;

public interface ProgressListenerBase {
  void onStateChange(org.mozilla.interfaces.nsIWebProgress a0, org.mozilla.interfaces.nsIRequest a1, long a2, long a3);
}
