package com.teamdev.jxbrowser1.event.impl;

public interface nsIWebProgressAdapter {
  void onLocationChange(org.mozilla.interfaces.nsIWebProgress a0, org.mozilla.interfaces.nsIRequest a1, org.mozilla.interfaces.nsIURI a2);
  void onStateChange(org.mozilla.interfaces.nsIWebProgress a0, org.mozilla.interfaces.nsIRequest a1, long a2, long a3);
}
