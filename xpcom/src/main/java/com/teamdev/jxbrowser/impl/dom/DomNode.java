package com.teamdev.jxbrowser.impl.dom;

public interface DomNode {
  public interface NativeHandle {
    org.mozilla.interfaces.nsISupports getNativeObject();
  }

}
