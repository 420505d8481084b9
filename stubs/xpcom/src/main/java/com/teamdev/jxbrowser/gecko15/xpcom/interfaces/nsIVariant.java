package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIVariant (native, not available): the members the code calls. */
public interface nsIVariant extends nsISupports {
  String getAsAUTF8String();
  boolean getAsBool();
  char getAsChar();
  double getAsDouble();
  float getAsFloat();
  short getAsInt16();
  int getAsInt32();
  long getAsInt64();
  byte getAsInt8();
  int getAsUint16();
  long getAsUint32();
  long getAsUint64();
  short getAsUint8();
  char getAsWChar();
  int getDataType();
}
