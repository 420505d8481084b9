// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver.proxyExt.subscribers;

import com.tridium.mqttClientDriver.BAbstractMqttDevice;
import com.tridium.mqttClientDriver.clients.paho.MqttMessagePaho;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A point fed by the messages of a topic filter; it registers with its device while it runs. */
public abstract class BMqttClientAbstractSubscriberPoint
  extends BComponent
{
  public static final Property topic = newProperty(0, "", null);

  public String getTopic() { return getString(topic); }
  public void setTopic(String v) { setString(topic, v, null); }

  public abstract void saveValueToPoint(MqttMessagePaho message);

  @Override
  public void started() throws Exception
  {
    BAbstractMqttDevice d = getMqttDevice();
    if (d != null) d.getAuthenticator().getSubscriberMap().add(this);
  }

  @Override
  public void stopped() throws Exception
  {
    BAbstractMqttDevice d = getMqttDevice();
    if (d != null) d.getAuthenticator().getSubscriberMap().remove(this);
  }

  public BAbstractMqttDevice getMqttDevice()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BAbstractMqttDevice) return (BAbstractMqttDevice)p;
    return null;
  }

  public static final Type TYPE = Sys.loadType(BMqttClientAbstractSubscriberPoint.class);
}
