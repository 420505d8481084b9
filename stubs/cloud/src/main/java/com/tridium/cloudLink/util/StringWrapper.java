// Stand-in for the cloud connector core (not here): a plain string value of a connection info.
package com.tridium.cloudLink.util;

public class StringWrapper
  implements IValueWrapper<String>
{
  public StringWrapper(String value) { this.value = value; }

  @Override public String getValue() { return value; }

  /** The string in the wrapper, or null when there is none. */
  public static String getString(IValueWrapper<?> wrapper)
  {
    return wrapper == null || wrapper.getValue() == null ? null : wrapper.getValue().toString();
  }

  private final String value;
}
