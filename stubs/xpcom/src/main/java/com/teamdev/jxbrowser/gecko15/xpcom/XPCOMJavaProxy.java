package com.teamdev.jxbrowser.gecko15.xpcom;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxy (native, not available): the members the code calls. It stands for a native XPCOM object behind a Java interface; with no native bridge here, a call through it fails. */
public class XPCOMJavaProxy implements InvocationHandler {
  private final String interfaceIID;
  private final long nsISupportPtr;
  private final long ptr;
  private final String name;

  public XPCOMJavaProxy() {
    this(null, 0, 0, null);
  }

  public XPCOMJavaProxy(String interfaceIID, long nsISupportPtr, long ptr, String name) {
    this.interfaceIID = interfaceIID;
    this.nsISupportPtr = nsISupportPtr;
    this.ptr = ptr;
    this.name = name;
  }

  public long nsISupportPtr() {
    return nsISupportPtr;
  }

  public Object invoke(Object proxy, Method method, Object[] args) {
    throw new UnsatisfiedLinkError("No native bridge to call " + name + "." + method.getName());
  }
}
