package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIAuthInformation (JavaXPCOM, not served): the members the code calls. */
public interface nsIAuthInformation extends nsISupports {

  String NS_IAUTHINFORMATION_IID = "{0d73639c-2a92-4518-9f92-28f71fea5f20}";

  /** The credentials are asked for by a host. */
  long AUTH_HOST = 1;
  /** The credentials are asked for by a proxy server. */
  long AUTH_PROXY = 2;
  /** Only a password is asked for. */
  long ONLY_PASSWORD = 8;

  long getFlags();

  String getUsername();

  void setUsername(String username);

  String getPassword();

  void setPassword(String password);
}
