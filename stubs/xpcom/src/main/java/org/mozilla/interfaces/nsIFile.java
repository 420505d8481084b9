package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIFile (JavaXPCOM, not served): the members the code calls. */
public interface nsIFile extends nsISupports {

  String NS_IFILE_IID = "{c8c0a080-0868-11d3-915f-d9d889d48e3c}";

  String getPath();

  String getNativePath();
  String getTarget();
}
