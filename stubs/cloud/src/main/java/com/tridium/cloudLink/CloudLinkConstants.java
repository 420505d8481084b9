// Stand-in for the cloud connector core (not here): tag ids the cloud connection uses.
package com.tridium.cloudLink;

import javax.baja.tag.Id;

public final class CloudLinkConstants
{
  private CloudLinkConstants()
  {
  }

  /** Components tagged so are left out of what goes to the cloud. */
  public static final Id EXCLUDED = Id.newId("nc:excluded");

  /** The id the cloud knows a component by. */
  public static final Id CLOUD_ID = Id.newId("nc:cloudId");
}
