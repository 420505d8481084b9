package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIFilePicker (JavaXPCOM, not served): the members the code calls. */
public interface nsIFilePicker extends org.mozilla.interfaces.nsISupports {
  String NS_IFILEPICKER_IID = "{0ab87eaa-930b-3124-919f-af4a92bc7749}";

  java.lang.Object filterAll = null;
  java.lang.Object filterHTML = null;
  java.lang.Object filterImages = null;
  java.lang.Object filterText = null;
  java.lang.Object filterXML = null;
  java.lang.Object modeSave = null;
  short returnOK = 0;
  short returnReplace = 0;
  void appendFilter(java.lang.Object a0, java.lang.String a1);
  void appendFilters(int a0);
  org.mozilla.interfaces.nsILocalFile getFile();
  org.mozilla.interfaces.nsIURI getFileURL();
  void init(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2);
  void setDefaultString(java.lang.String a0);
  void setDisplayDirectory(org.mozilla.interfaces.nsILocalFile a0);
  void setFilterIndex(int a0);
  short show();
}
