// Stand-in for the cloud connector core (not here): a channel of the cloud connection (its
// config is its child); it belongs to the connection service above it.
package com.tridium.cloudLink.channel;

import com.tridium.cloudLink.BCloudConnectionService;

import java.util.Optional;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BAbstractClientChannel
  extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property platformType = newProperty(0, "", null);
  public String getPlatformType() { return getString(platformType); }
  public void setPlatformType(String v) { setString(platformType, v, null); }

  public boolean isDisabled() { return !getEnabled(); }

  public BChannelConfig getChannelConfig()
  {
    BChannelConfig[] configs = getChildren(BChannelConfig.class);
    return configs.length == 0 ? null : configs[0];
  }

  public String getChannelType() { return getType().getTypeName(); }

  public Optional<BCloudConnectionService> getConnectionService()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
    {
      if (p instanceof BCloudConnectionService)
      {
        return Optional.of((BCloudConnectionService)p);
      }
    }
    return Optional.empty();
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractClientChannel.class);
}
