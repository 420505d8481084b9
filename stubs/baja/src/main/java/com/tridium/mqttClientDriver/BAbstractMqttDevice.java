// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver;

import com.tridium.mqttClientDriver.authenticator.BAbstractMqttAuthenticator;
import com.tridium.mqttClientDriver.authenticator.aws.BAwsMqttAuthenticator;
import com.tridium.mqttClientDriver.clients.INiagaraMqttClient;

import javax.baja.driver.BDevice;
import javax.baja.sys.Action;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * An MQTT device: its connection options, its authenticator, and the client made by the
 * authenticator. Action connect connects (again) the same client.
 */
public abstract class BAbstractMqttDevice
  extends BDevice
{
  public static final Property authenticator = newProperty(0, new BAwsMqttAuthenticator(), null);
  public static final Property cleanSession = newProperty(0, true, null);
  public static final Property keepAlive = newProperty(0, 60, null);
  public static final Property connectionTimeout = newProperty(0, 30, null);
  public static final Property enableLWT = newProperty(0, false, null);
  public static final Property topicForLWT = newProperty(0, "", null);
  public static final Property qosForLWT = newProperty(0, BDynamicEnum.make(0, BEnumRange.make(new String[] { "atMostOnce", "atLeastOnce", "exactlyOnce" })), null);
  public static final Property retainedForLWT = newProperty(0, false, null);
  public static final Property messageForLWT = newProperty(0, "", null);
  public static final Property connectionLostWaitingTime = newProperty(0, BRelTime.makeSeconds(10), null);
  public static final Property statusMessage = newProperty(1, "", null);
  public static final Action connect = newAction(0, null);

  public BAbstractMqttAuthenticator getAuthenticator() { return (BAbstractMqttAuthenticator)get(authenticator); }
  public boolean getCleanSession() { return getBoolean(cleanSession); }
  public int getKeepAlive() { return getInt(keepAlive); }
  public int getConnectionTimeout() { return getInt(connectionTimeout); }
  public boolean getEnableLWT() { return getBoolean(enableLWT); }
  public void setEnableLWT(boolean v) { setBoolean(enableLWT, v, null); }
  public String getTopicForLWT() { return getString(topicForLWT); }
  public void setTopicForLWT(String v) { setString(topicForLWT, v, null); }
  public BEnum getQosForLWT() { return (BEnum)get(qosForLWT); }
  public boolean getRetainedForLWT() { return getBoolean(retainedForLWT); }
  public String getMessageForLWT() { return getString(messageForLWT); }
  public void setMessageForLWT(String v) { setString(messageForLWT, v, null); }
  public BRelTime getConnectionLostWaitingTime() { return (BRelTime)get(connectionLostWaitingTime); }
  public String getStatusMessage() { return getString(statusMessage); }
  public void setStatusMessage(String v) { setString(statusMessage, v, null); }

  public BMqttClientDriverNetwork getMqttClientDriverNetwork() { return (BMqttClientDriverNetwork)getNetwork(); }

  /** The client the authenticator made on the first connect, or null. */
  public INiagaraMqttClient getClient() { return client; }

  public void connect() { invoke(connect, null, null); }

  public void doConnect()
  {
    try
    {
      synchronized (this)
      {
        if (client == null) client = getAuthenticator().makeClient();
      }
      client.connect();
      getMqttClientDriverNetwork().addClientIdToList(getAuthenticator().getClientID());
      setStatusMessage("");
      pingOk();
    }
    catch (Exception e)
    {
      pingFail(String.valueOf(e.getMessage()));
    }
  }

  private volatile INiagaraMqttClient client;

  public static final Lexicon lex = Lexicon.make("abstractMqttDriver");

  public static final Type TYPE = Sys.loadType(BAbstractMqttDevice.class);
}
