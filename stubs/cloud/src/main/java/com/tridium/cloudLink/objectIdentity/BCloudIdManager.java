// Stand-in for the cloud connector core (not here): gives the station's components their cloud
// ids; fires newCloudIdsAssigned when it assigned some. The stand-in assigns none itself: an id is
// the component's "nc:cloudId" tag.
package com.tridium.cloudLink.objectIdentity;

import javax.baja.driver.util.BDescriptor;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudIdManager
  extends BDescriptor
{
  public static final Topic newCloudIdsAssigned = newTopic(0, null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudIdManager.class);
}
