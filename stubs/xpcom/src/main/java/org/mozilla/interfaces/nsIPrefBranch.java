package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIPrefBranch (JavaXPCOM, not served): the members the code calls. */
public interface nsIPrefBranch extends nsISupports {

  String NS_IPREFBRANCH_IID = "{56c35506-f14b-11d3-99d3-ddbfac2ccf65}";

  int PREF_INVALID = 0;
  int PREF_STRING = 32;
  int PREF_INT = 64;
  int PREF_BOOL = 128;

  int getPrefType(String name);

  boolean getBoolPref(String name);

  void setBoolPref(String name, int value);

  String getCharPref(String name);

  void setCharPref(String name, String value);

  int getIntPref(String name);

  void setIntPref(String name, int value);

  void clearUserPref(String name);
}
