// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.security;

import java.util.Arrays;

/** Secret characters that are wiped when closed. */
public final class SecretChars
  implements AutoCloseable
{
  public SecretChars(char[] chars) { this.chars = chars.clone(); }

  public char[] get() { return chars; }

  @Override
  public void close() { Arrays.fill(chars, '\0'); }

  private final char[] chars;
}
