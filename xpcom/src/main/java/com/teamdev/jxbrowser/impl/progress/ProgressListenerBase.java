package com.teamdev.jxbrowser.impl.progress;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

public interface ProgressListenerBase {
  void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags, long status);
}
