package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIFilePicker (JavaXPCOM, not served): the members the code calls. */
public interface nsIFilePicker extends org.mozilla.interfaces.nsISupports {
  String NS_IFILEPICKER_IID = "{0ab87eaa-930b-3124-919f-af4a92bc7749}";

  short modeOpen = 0;
  short modeSave = 1;
  short modeGetFolder = 2;
  short returnOK = 0;
  short returnCancel = 1;
  short returnReplace = 2;
  int filterAll = 0x001;
  int filterHTML = 0x002;
  int filterText = 0x004;
  int filterImages = 0x008;
  int filterXML = 0x010;
  void appendFilter(String title, String filter);
  void appendFilters(int filterMask);
  org.mozilla.interfaces.nsILocalFile getFile();
  org.mozilla.interfaces.nsIURI getFileURL();
  void init(org.mozilla.interfaces.nsIDOMWindow parent, String title, short mode);
  void setDefaultString(String defaultString);
  void setDisplayDirectory(org.mozilla.interfaces.nsILocalFile directory);
  void setFilterIndex(int index);
  short show();
}
