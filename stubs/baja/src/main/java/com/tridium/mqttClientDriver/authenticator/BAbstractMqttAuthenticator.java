// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver.authenticator;

import com.tridium.mqttClientDriver.clients.INiagaraMqttClient;
import com.tridium.mqttClientDriver.proxyExt.subscribers.MqttSubscriberMap;
import com.tridium.mqttClientDriver.util.MqttActions;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** How a device connects to its broker: endpoint, client id; it makes the device's client. */
public abstract class BAbstractMqttAuthenticator
  extends BComponent
  implements IBasicMqttOptions
{
  public static final Property brokerEndpoint = newProperty(0, "", null);
  public static final Property brokerPort = newProperty(0, 8883, null);
  public static final Property clientID = newProperty(0, "", null);
  public static final Property maxInFlight = newProperty(0, 10, null);

  public String getBrokerEndpoint() { return getString(brokerEndpoint); }
  public void setBrokerEndpoint(String v) { setString(brokerEndpoint, v, null); }
  public int getBrokerPort() { return getInt(brokerPort); }
  public void setBrokerPort(int v) { setInt(brokerPort, v, null); }
  public String getClientID() { return getString(clientID); }
  public void setClientID(String v) { setString(clientID, v, null); }
  public int getMaxInFlight() { return getInt(maxInFlight); }
  public void setMaxInFlight(int v) { setInt(maxInFlight, v, null); }

  /** The device this authenticator belongs to. */
  public BComponent getDevice() { return getParentComponent(); }

  @Override
  public MqttSubscriberMap getSubscriberMap() { return subscriberMap; }

  public MqttActions getCurrentMqttAction() { return currentAction; }
  public void setCurrentMqttAction(MqttActions action) { currentAction = action; }

  /** A new client for the device. */
  public abstract INiagaraMqttClient makeClient() throws Exception;

  private final MqttSubscriberMap subscriberMap = new MqttSubscriberMap();
  private volatile MqttActions currentAction = MqttActions.NONE;

  public static final Type TYPE = Sys.loadType(BAbstractMqttAuthenticator.class);
}
