package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWritableVariant (native, not available): the members the code calls. */
public interface nsIWritableVariant extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIVariant {
  void setAsAString(java.lang.String a0);
  void setAsBool(java.lang.Boolean a0);
  void setAsDouble(java.lang.Double a0);
  void setAsFloat(java.lang.Float a0);
  void setAsInt16(java.lang.Short a0);
  void setAsInt32(java.lang.Integer a0);
  void setAsInt64(java.lang.Long a0);
}
