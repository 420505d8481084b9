// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.nre.util;

/** Text helpers. */
public final class TextUtil
{
  private TextUtil() {}

  /** Replaces every occurrence of from with to. */
  public static String replace(String s, String from, String to)
  {
    return from.isEmpty() ? s : s.replace(from, to);
  }
}
