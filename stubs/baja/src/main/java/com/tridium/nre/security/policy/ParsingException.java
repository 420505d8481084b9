// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.security.policy;

/** A permission group's parameters cannot be read. */
public class ParsingException
  extends Exception
{
  public ParsingException(String msg) { super(msg); }
  public ParsingException(String msg, Throwable cause) { super(msg, cause); }
}
