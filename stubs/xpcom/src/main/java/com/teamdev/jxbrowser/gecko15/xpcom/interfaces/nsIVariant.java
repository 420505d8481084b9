package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIVariant (native, not available): the members the code calls. */
public interface nsIVariant extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  Object getAsAUTF8String();
  Object getAsBool();
  Object getAsChar();
  Object getAsDouble();
  Object getAsFloat();
  Object getAsInt16();
  Object getAsInt32();
  Object getAsInt64();
  Object getAsInt8();
  Object getAsUint16();
  Object getAsUint32();
  Object getAsUint64();
  Object getAsUint8();
  Object getAsWChar();
  int getDataType();
}
