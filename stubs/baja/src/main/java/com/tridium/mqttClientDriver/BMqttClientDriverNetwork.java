// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The MQTT client driver's network: keeps the ids of its connected clients. */
public class BMqttClientDriverNetwork
  extends BDeviceNetwork
{
  public void addClientIdToList(String id) { clientIds.addIfAbsent(id); }
  public void removeClientIdFromList(String id) { clientIds.remove(id); }
  public List<String> getClientIds() { return List.copyOf(clientIds); }

  private final CopyOnWriteArrayList<String> clientIds = new CopyOnWriteArrayList<>();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMqttClientDriverNetwork.class);
}
