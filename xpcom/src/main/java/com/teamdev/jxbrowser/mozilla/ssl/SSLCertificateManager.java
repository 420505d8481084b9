/*
 * Records a user's acceptance of a certificate. Only when trust is TRUSTED does it fetch the
 * certificate override service through XPCOMManager. It then stores an override for that host and
 * port, with error flags built from the reported security problems, and the final false makes the
 * override permanent rather than session-only.
 */
package com.teamdev.jxbrowser.mozilla.ssl;

import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.jxbrowser.security.SecurityProblem;

import java.util.Set;

import org.mozilla.interfaces.nsICertOverrideService;
import org.mozilla.interfaces.nsIX509Cert;

public class SSLCertificateManager {

  private static final String CERT_OVERRIDE_SERVICE = "@mozilla.org/security/certoverride;1";

  public void validityOverride(Trust trust, String host, int port, nsIX509Cert cert,
                               Set<SecurityProblem> problems) {
    if (Trust.TRUSTED == trust) {
      XPCOMManager.getInstance().
          getService(CERT_OVERRIDE_SERVICE, nsICertOverrideService.class).
          rememberValidityOverride(host, port, cert, toFlags(problems), false);
    }
  }

  /**
   * Sets the matching override error bit for each of three known problems and ORs them together.
   * Any other problem is ignored, and an empty set yields 0.
   */
  private long toFlags(Set<SecurityProblem> problems) {
    long result = 0;
    if (problems.contains(SecurityProblem.NOT_TRUSTED_CERTIFICATE)) {
      result = result | nsICertOverrideService.ERROR_UNTRUSTED;
    }
    if (problems.contains(SecurityProblem.INVALID_CERTIFICATE_DATE)) {
      result = result | nsICertOverrideService.ERROR_TIME;
    }
    if (problems.contains(SecurityProblem.INVALID_CERTIFICATE_NAME)) {
      result = result | nsICertOverrideService.ERROR_MISMATCH;
    }
    return result;
  }

  public static enum Trust {
    UNTRUSTED,
    TRUSTED
  }
}
