package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIVariant (JavaXPCOM, not served): the members the code calls. */
public interface nsIVariant extends org.mozilla.interfaces.nsISupports {
  String NS_IVARIANT_IID = "{81e4c2de-acac-4ad6-901a-b5fb1b851a0d}";

  int getDataType();
  int getAsInt32();
  double getAsDouble();
  boolean getAsBool();
  String getAsAString();
}
