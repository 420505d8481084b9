package com.teamdev.jxbrowser.gecko15.dom;

public interface DomProxyFactory {
  public interface DomProxy {
    org.mozilla.interfaces.nsISupports getImplementingEntity();
  }

}
