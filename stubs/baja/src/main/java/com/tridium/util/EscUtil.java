// Stand-in for the host framework (the host is not shipped with this code base): the host's
// escapers; slot names escape as slot paths do.
package com.tridium.util;

import javax.baja.naming.SlotPath;

public final class EscUtil
{
  private EscUtil() {}

  public static final class Escaper
  {
    private Escaper() {}

    public String escape(String s) { return SlotPath.escape(s); }

    public String unescape(String s) { return SlotPath.unescape(s); }
  }

  /** Escapes text into a legal slot name and back. */
  public static final Escaper slot = new Escaper();
}
