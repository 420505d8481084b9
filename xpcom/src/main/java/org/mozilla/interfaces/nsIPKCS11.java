/*
 * Java binding of an XPCOM interface that adds and deletes PKCS #11 modules by name.
 */
package org.mozilla.interfaces;

public interface nsIPKCS11 extends nsISupports {

  void deleteModule(String moduleName);

  void addModule(String moduleName, String library, int params1, int params2);

  /**
   * the interface id
   */
  public static final String NS_IPKCS11_IID = "{5743f870-958e-4f02-aef2-c0afeef67f05}";

}
