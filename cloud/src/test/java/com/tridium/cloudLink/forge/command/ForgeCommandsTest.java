package com.tridium.cloudLink.forge.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.authn.BAuthenticationService;
import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.BCloudLinkHandlerFactory;
import com.tridium.cloudLink.channel.BCommandsChannel;
import com.tridium.cloudLink.channel.BTransportConfig;
import com.tridium.cloudLink.forge.ForgeConstants;
import com.tridium.cloudLink.forge.auth.BForgeCertificateAuthenticator;
import com.tridium.cloudLink.forge.channel.BForgeMonoTransportChannelConfig;
import com.tridium.cloudLink.msg.AmqpSendEventHandler;
import com.tridium.cloudLink.msg.ISendEventHandler;
import com.tridium.cloudLink.security.BCloudAuthenticationScheme;
import com.tridium.cloudLink.transport.AmqpMessage;
import com.tridium.cloudLink.transport.BAmqpTransport;
import com.tridium.json.JSONObject;
import com.tridium.sys.Nre;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

import localcloud.LocalAmqpBroker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Cloud commands that arrive over AMQP, go through the Forge command container to their command,
 * and answer through the local broker.
 */
class ForgeCommandsTest
{
  @BeforeEach
  void start()
    throws Exception
  {
    broker = LocalAmqpBroker.open("amqps://forge.local/commands");
    BStation station = new BStation("commandTest");

    BUserService users = new BUserService();
    BUser operator = new BUser();
    operator.setAuthenticationSchemeName("cloudAuthenticationScheme");
    operator.setPermissions(BPermissions.make(BPermissions.OPERATOR_READ | BPermissions.OPERATOR_INVOKE));
    users.add("cloudUser", operator);
    station.add("UserService", users);
    BAuthenticationService authn = new BAuthenticationService();
    authn.getAuthenticationSchemes().add("cloudAuthenticationScheme", new BCloudAuthenticationScheme());
    station.add("AuthenticationService", authn);

    BComponent ahu = new BComponent();
    ahu.add(SlotPath.escape("nc:cloudId"), BString.make("pt-1"));
    alarmExt = new BAlarmSourceExt();
    ahu.add("alarmExt", alarmExt);
    station.add("AHU1", ahu);

    BCloudConnectionService service = new BCloudConnectionService();
    BAmqpTransport transport = new BAmqpTransport();
    transport.setBrokerAddress("amqps://forge.local/commands");
    service.getTransports().add("amqp", transport);
    BForgeCertificateAuthenticator auth = new BForgeCertificateAuthenticator();
    auth.setSystemId("sys-5");
    service.add(ForgeConstants.AUTH_PLATFORM_TYPE_CERT, auth);
    BCloudLinkHandlerFactory factory = new BCloudLinkHandlerFactory(ForgeConstants.CLOUD_LINK_FORGE_PLATFORM, "AMQP");
    factory.register(ISendEventHandler.class, AmqpSendEventHandler.class);
    service.add("forgeHandlers", factory);

    BCommandsChannel channel = new BCommandsChannel();
    channel.setPlatformType(ForgeConstants.CLOUD_LINK_FORGE_PLATFORM);
    BForgeMonoTransportChannelConfig config = new BForgeMonoTransportChannelConfig();
    config.setTransportInformation(new BTransportConfig("AMQP", ForgeConstants.AUTH_PLATFORM_TYPE_CERT, 262144));
    channel.add("config", config);
    BForgeCommandContainer container = new BForgeCommandContainer();
    container.add("appid_portal", BString.make("app-123"));
    container.add("ack", new BForgeBatchAckAlarmSourceSystemCommand());
    channel.add("ForgeCommands", container);
    service.add("Commands", channel);
    station.add("CloudConnectionService", service);

    Nre.startStation(station);
    transport.connect();
  }

  @AfterEach
  void stop()
  {
    Nre.stopStation();
    broker.close();
  }

  private static AmqpMessage command(String caller, String payload)
  {
    Map<String, Object> props = new HashMap<>();
    props.put("ObjectType", "SystemCommand");
    props.put("ObjectVersion", "1");
    props.put("MessageId", "m-1");
    JSONObject body = new JSONObject();
    body.put("CommandId", "c-1");
    body.put("CommandName", BForgeBatchAckAlarmSourceSystemCommand.COMMAND_NAME);
    body.put("CallingIdentity", caller);
    if (payload != null)
    {
      JSONObject params = new JSONObject();
      params.put("CommandPayload", payload);
      body.put("CommandParameters", params);
    }
    return new AmqpMessage(props, body.toString());
  }

  private List<LocalAmqpBroker.Sent> events() { return broker.getSent(); }

  private JSONObject event(int i) { return new JSONObject(events().get(i).message.getBodyAsString()); }

  @Test
  void ackCommandAcknowledgesTheAlarmSourceAndReportsEachPoint()
  {
    assertTrue(broker.deliver(command("app-123", "{\"PointIds\":[\"pt-1\",\"pt-x\"]}")));

    assertEquals("cloudUser", alarmExt.getLastAckUser());
    assertEquals(3, events().size());
    assertEquals(0, event(0).getInt("StatusCode"));
    JSONObject data = event(1).getJSONObject("Data");
    assertEquals(200, data.getInt("ResponseCode"));
    assertTrue(data.getJSONObject("Alarms").getJSONObject("pt-1").getBoolean("IsSuccessful"));
    assertFalse(data.getJSONObject("Alarms").getJSONObject("pt-x").getBoolean("IsSuccessful"));
    assertEquals(110, event(2).getInt("StatusCode"));
  }

  @Test
  void unmappedApplicationIsRefused()
  {
    broker.deliver(command("app-999", "{\"PointIds\":[\"pt-1\"]}"));

    assertEquals("", alarmExt.getLastAckUser());
    assertEquals(1, events().size());
    assertEquals(401, event(0).getInt("StatusCode"));
    assertEquals("Error: Unauthorized", event(0).getString("Message"));
  }

  @Test
  void requestWithoutParametersIsABadRequest()
  {
    broker.deliver(command("app-123", null));

    assertEquals(1, events().size());
    assertEquals(400, event(0).getInt("StatusCode"));
  }

  private LocalAmqpBroker broker;
  private BAlarmSourceExt alarmExt;
}
