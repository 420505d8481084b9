package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsILocalFile (JavaXPCOM, not served): the members the code calls. */
public interface nsILocalFile extends nsIFile {

  String NS_ILOCALFILE_IID = "{aa610f20-a889-11d3-8c81-000064657374}";

  void initWithPath(String path);

  void initWithNativePath(String path);
}
