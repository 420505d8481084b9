// Stand-in for the cloud connector core (not here): a secret value of a connection info.
package com.tridium.cloudLink.util;

import javax.baja.security.BPassword;

public class PasswordWrapper
  implements IValueWrapper<BPassword>
{
  public PasswordWrapper(BPassword value) { this.value = value; }

  @Override public BPassword getValue() { return value; }

  /** The clear text of the secret in the wrapper, or null when there is none. */
  public static String getPasswordValue(IValueWrapper<?> wrapper)
  {
    return wrapper == null || !(wrapper.getValue() instanceof BPassword) ? null : ((BPassword)wrapper.getValue()).getValue();
  }

  private final BPassword value;
}
