package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWritableVariant (JavaXPCOM, not served): the members the code calls. */
public interface nsIWritableVariant extends org.mozilla.interfaces.nsIVariant {
  String NS_IWRITABLEVARIANT_IID = "{5586a590-8c82-11d5-90f3-0010a4e73d9a}";

  void setFromVariant(java.lang.Object a0);
  void setAsInt32(int a0);
  void setAsDouble(double a0);
  void setAsBool(boolean a0);
  void setAsAString(java.lang.String a0);
}
