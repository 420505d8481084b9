package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWritableVariant (native, not available): the members the code calls. */
public interface nsIWritableVariant extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIVariant {
  void setAsAString(String value);
  void setAsBool(Boolean value);
  void setAsDouble(Double value);
  void setAsFloat(Float value);
  void setAsInt16(Short value);
  void setAsInt32(Integer value);
  void setAsInt64(Long value);
}
