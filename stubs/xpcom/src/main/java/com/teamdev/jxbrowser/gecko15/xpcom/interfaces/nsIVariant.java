package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIVariant (native, not available): the members the code calls. */
public interface nsIVariant extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  java.lang.Object getAsAUTF8String();
  java.lang.Object getAsBool();
  java.lang.Object getAsChar();
  java.lang.Object getAsDouble();
  java.lang.Object getAsFloat();
  java.lang.Object getAsInt16();
  java.lang.Object getAsInt32();
  java.lang.Object getAsInt64();
  java.lang.Object getAsInt8();
  java.lang.Object getAsUint16();
  java.lang.Object getAsUint32();
  java.lang.Object getAsUint64();
  java.lang.Object getAsUint8();
  java.lang.Object getAsWChar();
  int getDataType();
}
