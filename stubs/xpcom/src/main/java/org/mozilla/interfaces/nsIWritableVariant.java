package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWritableVariant (JavaXPCOM, not served): the members the code calls. */
public interface nsIWritableVariant extends org.mozilla.interfaces.nsIVariant {
  String NS_IWRITABLEVARIANT_IID = "{5586a590-8c82-11d5-90f3-0010a4e73d9a}";

  void setFromVariant(Object value);
  void setAsInt32(int value);
  void setAsDouble(double value);
  void setAsBool(boolean value);
  void setAsAString(String value);
}
