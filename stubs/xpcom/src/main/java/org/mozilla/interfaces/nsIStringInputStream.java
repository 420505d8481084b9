package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIStringInputStream (JavaXPCOM, not served): the members the code calls. */
public interface nsIStringInputStream extends org.mozilla.interfaces.nsIInputStream {
  String NS_ISTRINGINPUTSTREAM_IID = "{5c57713e-b578-3a75-be2b-1f7c66dfad4f}";

  void setData(String data, int length);
  Object shareData(String data, int length);
}
