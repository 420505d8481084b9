// Stand-in for the host framework (the host is not shipped with this code base): the network of
// remote Niagara stations, a service of the station.
package com.tridium.nd;

import java.util.Arrays;
import java.util.List;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraNetwork
  extends BDeviceNetwork
  implements BIService
{
  /** The devices of the network. */
  public List<BDevice> getBDeviceList() { return Arrays.asList(getChildren(BDevice.class)); }

  /** The station of the given name, or null. */
  public BNiagaraStation getNiagaraStation(String stationName)
  {
    for (BNiagaraStation station : getChildren(BNiagaraStation.class))
      if (stationName.equals(station.getStationName())) return station;
    return null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraNetwork.class);
}
