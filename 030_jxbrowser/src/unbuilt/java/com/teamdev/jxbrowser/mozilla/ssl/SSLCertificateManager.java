/*
 * Declares the two trust levels and the per-host override call that the bad-certificate listener
 * makes on approval.
 */
package com.teamdev.jxbrowser.mozilla.ssl;

import org.mozilla.interfaces.nsIX509Cert;

class SSLCertificateManager {
  public void validityOverride(Trust trusted, String host, int port, nsIX509Cert certificate) {
  }

  public static enum Trust {UNTRUSTED, TRUSTED}
}
