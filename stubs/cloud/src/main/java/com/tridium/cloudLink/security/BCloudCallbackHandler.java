// Stand-in for the cloud connector core (not here): hands the credentials of a cloud request to the cloud authentication scheme.
package com.tridium.cloudLink.security;

import com.tridium.cloudLink.command.CommandRequest;
import javax.baja.sys.BComponent;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudCallbackHandler
  extends BComponent
{
  /** Take the credentials of a cloud request: the calling application and the system it calls. */
  public void init(CommandRequest request, String systemGuid)
  {
    this.caller = request.getCaller();
    this.systemGuid = systemGuid;
  }

  public String getCaller() { return caller; }
  public String getSystemGuid() { return systemGuid; }

  private String caller;
  private String systemGuid;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudCallbackHandler.class);
}
