// Stand-in for the cloud connector core (not here): a client certificate of a connection info.
package com.tridium.cloudLink.util;

import javax.baja.security.BCertificateAliasAndPassword;

public class CertificateAliasAndPasswordWrapper
  implements IValueWrapper<BCertificateAliasAndPassword>
{
  public CertificateAliasAndPasswordWrapper(BCertificateAliasAndPassword value) { this.value = value; }

  @Override public BCertificateAliasAndPassword getValue() { return value; }

  /** The certificate in the wrapper, or null when there is none. */
  public static BCertificateAliasAndPassword getCertificateAliasAndPassword(IValueWrapper<?> wrapper)
  {
    return wrapper == null || !(wrapper.getValue() instanceof BCertificateAliasAndPassword)
      ? null : (BCertificateAliasAndPassword)wrapper.getValue();
  }

  private final BCertificateAliasAndPassword value;
}
