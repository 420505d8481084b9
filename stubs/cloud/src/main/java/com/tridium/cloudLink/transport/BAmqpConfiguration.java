// Stand-in for the cloud connector core (not here): the AMQP broker a platform's transport talks
// to: the kind of broker (provider), the cloud it runs in, its address, the link names, the web
// socket it is reached through and how the connection authenticates.
package com.tridium.cloudLink.transport;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BAmqpConfiguration
  extends BStruct
{
  public static BAmqpConfiguration make(String providerType, String cloudProvider, String senderLink, String receiverLink,
                                        AmqpWebSocket webSocket, BAmqpAuthenticationType authenticationType)
  {
    return make(providerType, cloudProvider, "", senderLink, receiverLink, webSocket, authenticationType);
  }

  public static BAmqpConfiguration make(String providerType, String cloudProvider, String serverUrl, String senderLink,
                                        String receiverLink, AmqpWebSocket webSocket,
                                        BAmqpAuthenticationType authenticationType)
  {
    BAmqpConfiguration config = new BAmqpConfiguration();
    config.setString(BAmqpConfiguration.providerType, providerType, null);
    config.setString(BAmqpConfiguration.cloudProvider, cloudProvider, null);
    config.setString(BAmqpConfiguration.serverUrl, serverUrl, null);
    config.setString(BAmqpConfiguration.senderLink, senderLink, null);
    config.setString(BAmqpConfiguration.receiverLink, receiverLink, null);
    config.setString(webSocketPath, webSocket.getPath(), null);
    config.setString(webSocketQuery, webSocket.getQuery(), null);
    config.setString(webSocketSubProtocol, webSocket.getSubProtocol(), null);
    config.set(BAmqpConfiguration.authenticationType, authenticationType, null);
    return config;
  }

  public static final Property providerType = newProperty(0, "", null);
  public static final Property cloudProvider = newProperty(0, "", null);
  public static final Property serverUrl = newProperty(0, "", null);
  public static final Property senderLink = newProperty(0, "", null);
  public static final Property receiverLink = newProperty(0, "", null);
  public static final Property webSocketPath = newProperty(0, "", null);
  public static final Property webSocketQuery = newProperty(0, "", null);
  public static final Property webSocketSubProtocol = newProperty(0, "", null);
  public static final Property authenticationType = newProperty(0, BAmqpAuthenticationType.DEFAULT, null);

  public String getProviderType() { return getString(providerType); }
  public String getCloudProvider() { return getString(cloudProvider); }
  public String getServerUrl() { return getString(serverUrl); }
  public String getSenderLink() { return getString(senderLink); }
  public String getReceiverLink() { return getString(receiverLink); }
  public AmqpWebSocket getWebSocket()
  {
    return AmqpWebSocket.make(getString(webSocketPath), getString(webSocketQuery), getString(webSocketSubProtocol));
  }
  public BAmqpAuthenticationType getAuthenticationType() { return (BAmqpAuthenticationType)get(authenticationType); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAmqpConfiguration.class);
}
