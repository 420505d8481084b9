package com.teamdev.jxbrowser1.event.impl;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;

public interface nsIWebProgressAdapter {
  void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location);
  void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags, long status);
}
