// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.mqttClientDriver.authenticator.aws;

import com.tridium.mqttClientDriver.authenticator.BAbstractMqttAuthenticator;
import com.tridium.mqttClientDriver.clients.INiagaraMqttClient;

import javax.baja.security.BCertificateAliasAndPassword;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Connects a device to an AWS IoT style broker over TLS with a client certificate. Its client is
 * the module class com.tridium.mqttClientDriver.clients.aws.MqttClientAwsIoT, which the host
 * loads by name.
 */
public class BAwsMqttAuthenticator
  extends BAbstractMqttAuthenticator
{
  public static final Property certificateAliasAndPassword = newProperty(0, new BCertificateAliasAndPassword(), null);

  public BCertificateAliasAndPassword getCertificateAliasAndPassword() { return (BCertificateAliasAndPassword)get(certificateAliasAndPassword); }

  @Override
  public INiagaraMqttClient makeClient() throws Exception
  {
    Class<?> cls = Class.forName("com.tridium.mqttClientDriver.clients.aws.MqttClientAwsIoT");
    return (INiagaraMqttClient)cls.getConstructor(BAwsMqttAuthenticator.class).newInstance(this);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAwsMqttAuthenticator.class);
}
