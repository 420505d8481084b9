package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserFind (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserFind extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBBROWSERFIND_IID = "{2f977d44-5485-11d4-87e2-0010a4e75ef2}";

  boolean findNext();
  void setSearchString(String searchString);
}
