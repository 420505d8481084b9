package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMCharacterData (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMCharacterData extends nsIDOMNode {
  String getData();
  void setData(String data);
  int getLength();
  String substringData(int offset, int count);
  void appendData(String arg);
  void insertData(int offset, String arg);
  void deleteData(int offset, int count);
  void replaceData(int offset, int count, String arg);
}
