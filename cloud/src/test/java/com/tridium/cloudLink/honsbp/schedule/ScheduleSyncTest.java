package com.tridium.cloudLink.honsbp.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.authn.BAuthenticationService;
import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.BCloudLinkHandlerFactory;
import com.tridium.cloudLink.channel.BCommandsChannel;
import com.tridium.cloudLink.channel.BScheduleChannel;
import com.tridium.cloudLink.channel.BTransportConfig;
import com.tridium.cloudLink.forge.ForgeConstants;
import com.tridium.cloudLink.forge.auth.BRpkAuthenticator;
import com.tridium.cloudLink.forge.channel.BForgeMonoTransportChannelConfig;
import com.tridium.cloudLink.forge.channel.BForgeScheduleChannelConfig;
import com.tridium.cloudLink.forge.command.BForgeCommandContainer;
import com.tridium.cloudLink.honsbp.command.BReadMultiScheduleSystemCommand;
import com.tridium.cloudLink.honsbp.command.BWriteMultiScheduleSystemCommand;
import com.tridium.cloudLink.honsbp.file.BHonSbpFileUploadManager;
import com.tridium.cloudLink.msg.AmqpSendEventHandler;
import com.tridium.cloudLink.msg.ISendEventHandler;
import com.tridium.cloudLink.schedule.CloudScheduleReceiveResult;
import com.tridium.cloudLink.security.BCloudAuthenticationScheme;
import com.tridium.cloudLink.transport.AmqpMessage;
import com.tridium.cloudLink.transport.BAmqpTransport;
import com.tridium.cloudLink.transport.BHttpTransport;
import com.tridium.cloudLink.util.IValueWrapper;
import com.tridium.cloudLink.util.PasswordWrapper;
import com.tridium.cloudLink.util.StringWrapper;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;
import com.tridium.sys.Nre;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

import localcloud.LocalAmqpBroker;
import localcloud.LocalCloudServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A station schedule kept in step with the cloud by its HonSbp schedule policy: sent as an
 * iCalendar file through the IoT hub upload, written from a calendar the cloud sends, and read and
 * written several at a time by the cloud's schedule commands.
 */
class ScheduleSyncTest
{
  private static final String ICS = "BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nUID:sch-1\r\n"
    + "DTSTART:20300101T080000Z\r\nDTEND:20301231T170000Z\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";

  @BeforeEach
  void start()
    throws Exception
  {
    cloud = new LocalCloudServer();
    System.setProperty(BHttpTransport.ENDPOINT_SETTING, cloud.getEndpoint());
    broker = LocalAmqpBroker.open("amqps://forge.local/schedules");
    BStation station = new BStation("scheduleTest");

    BUserService users = new BUserService();
    BUser cloudUser = new BUser();
    cloudUser.setAuthenticationSchemeName("cloudAuthenticationScheme");
    users.add("cloudUser", cloudUser);
    station.add("UserService", users);
    BAuthenticationService authn = new BAuthenticationService();
    authn.getAuthenticationSchemes().add("cloudAuthenticationScheme", new BCloudAuthenticationScheme());
    station.add("AuthenticationService", authn);

    schedule = new BNumericSchedule();
    schedule.add(SlotPath.escape("nc:cloudId"), BString.make("sch-1"));
    station.add("Sched1", schedule);

    BCloudConnectionService service = new BCloudConnectionService();
    service.getTransports().add("http", new BHttpTransport());
    amqp = new BAmqpTransport();
    amqp.setBrokerAddress("amqps://forge.local/schedules");
    service.getTransports().add("amqp", amqp);
    BRpkAuthenticator auth = new BRpkAuthenticator();
    auth.setSystemId("dev-1");
    Map<String, IValueWrapper<?>> info = new HashMap<>();
    info.put("hostName", new StringWrapper("hub.example"));
    info.put("id", new StringWrapper("dev-1"));
    info.put("token", new PasswordWrapper(BPassword.make("SharedAccessSignature sig=abc")));
    auth.setConnectionInfo(ForgeConstants.IOT_HUB_2_SERVICE, info);
    service.add(ForgeConstants.AUTH_PLATFORM_TYPE_RPK, auth);
    service.add("uploads", new BHonSbpFileUploadManager());
    BCloudLinkHandlerFactory factory = new BCloudLinkHandlerFactory(ForgeConstants.CLOUD_LINK_FORGE_PLATFORM, "AMQP");
    factory.register(ISendEventHandler.class, AmqpSendEventHandler.class);
    service.add("forgeHandlers", factory);

    BScheduleChannel scheduleChannel = new BScheduleChannel();
    scheduleChannel.add("config", new BForgeScheduleChannelConfig());
    BHonSbpSchedulePolicyContainer policies = new BHonSbpSchedulePolicyContainer();
    policy = policies.createPolicyFor(schedule);
    policies.add("Sched1", policy);
    scheduleChannel.setPolicies(policies);
    service.add("Schedule", scheduleChannel);

    BCommandsChannel commands = new BCommandsChannel();
    commands.setPlatformType(ForgeConstants.CLOUD_LINK_FORGE_PLATFORM);
    BForgeMonoTransportChannelConfig config = new BForgeMonoTransportChannelConfig();
    config.setTransportInformation(new BTransportConfig("AMQP", ForgeConstants.AUTH_PLATFORM_TYPE_RPK, 262144));
    commands.add("config", config);
    BForgeCommandContainer container = new BForgeCommandContainer();
    container.add("appid_portal", BString.make("app-123"));
    container.add("read", new BReadMultiScheduleSystemCommand());
    container.add("write", new BWriteMultiScheduleSystemCommand());
    commands.add("ForgeCommands", container);
    service.add("Commands", commands);
    station.add("CloudConnectionService", service);

    Nre.startStation(station);
    amqp.connect();
  }

  @AfterEach
  void stop()
    throws InterruptedException
  {
    // a schedule written from the cloud syncs again 100 ms after its last change: let that sync
    // reach this test's cloud before it closes
    Thread.sleep(300);
    Nre.stopStation();
    broker.close();
    System.clearProperty(BHttpTransport.ENDPOINT_SETTING);
    cloud.close();
  }

  private String uploaded()
  {
    return new String(cloud.getObject("/uploads/dev-1/sch-1.ics"), StandardCharsets.UTF_8);
  }

  @Test
  void scheduleGoesToTheCloudAndComesBack()
    throws Exception
  {
    schedule.getEffective().setStart(BAbsTime.make(java.time.Instant.parse("2030-01-01T00:00:00Z").toEpochMilli()));
    assertEquals(Boolean.TRUE, policy.sendToCloud(BBoolean.TRUE).getFuture().get().get(5, TimeUnit.SECONDS));
    assertTrue(uploaded().contains("DTSTART:20300101T000000Z"), uploaded());

    CloudScheduleReceiveResult result = (CloudScheduleReceiveResult)policy.receiveFromCloud(BString.make(ICS))
      .getFuture().get().get(5, TimeUnit.SECONDS);
    assertTrue(result.isSuccessful(), result.toString());
    assertEquals(BAbsTime.make(java.time.Instant.parse("2030-01-01T08:00:00Z").toEpochMilli()), schedule.getEffective().getStart());
    // what the station now holds went back to the cloud
    assertTrue(uploaded().contains("DTSTART:20300101T080000Z"), uploaded());
  }

  @Test
  void scheduleGoesToTheCloudAfterARestart()
    throws Exception
  {
    BStation station = Sys.getStation();
    Nre.stopStation();
    Nre.startStation(station);
    assertEquals(Boolean.TRUE, policy.sendToCloud(BBoolean.TRUE).getFuture().get().get(5, TimeUnit.SECONDS));
    assertTrue(uploaded().contains("BEGIN:VCALENDAR"), uploaded());
  }

  @Test
  void stationSourceModeRefusesCloudValues()
    throws Exception
  {
    policy.setPolicyMode(BSchedulePolicyMode.StationSourceMode);
    CloudScheduleReceiveResult result = (CloudScheduleReceiveResult)policy.receiveFromCloud(BString.make(ICS))
      .getFuture().get().get(5, TimeUnit.SECONDS);
    assertEquals("Fail", result.getStatus());
    assertEquals(BAbsTime.NULL, schedule.getEffective().getStart());
  }

  private JSONObject command(String name, String payload)
  {
    Map<String, Object> props = new HashMap<>();
    props.put("ObjectType", "SystemCommand");
    props.put("ObjectVersion", "1");
    props.put("MessageId", "m-" + name);
    JSONObject body = new JSONObject();
    body.put("CommandId", "c-" + name);
    body.put("CommandName", name);
    body.put("CallingIdentity", "app-123");
    JSONObject params = new JSONObject();
    params.put("CommandPayload", payload);
    body.put("CommandParameters", params);
    assertTrue(broker.deliver(new AmqpMessage(props, body.toString())));
    List<LocalAmqpBroker.Sent> sent = broker.getSent();
    return new JSONObject(sent.get(sent.size() - 2).message.getBodyAsString()).getJSONObject("Data");
  }

  @Test
  void cloudReadsAndWritesSchedulesByCloudId()
  {
    JSONObject write = new JSONObject();
    write.put("ScheduleId", "sch-1");
    write.put("ScheduleData", ICS);
    JSONObject writes = new JSONObject();
    writes.put("ScheduleWrites", new JSONArray().put(write));
    JSONObject written = command(BWriteMultiScheduleSystemCommand.COMMAND, writes.toString());
    assertEquals(200, written.getInt("ResponseCode"));
    assertEquals("Success", written.getJSONObject("WriteScheduleDetails").getJSONObject("sch-1").getString("Status"));
    assertEquals(BAbsTime.make(java.time.Instant.parse("2030-01-01T08:00:00Z").toEpochMilli()), schedule.getEffective().getStart());

    JSONObject read = command(BReadMultiScheduleSystemCommand.COMMAND, "{\"ScheduleIds\":[\"sch-1\",\"sch-9\"]}");
    assertEquals(200, read.getInt("ResponseCode"));
    JSONObject details = read.getJSONObject("ReadScheduleDetails");
    assertEquals("Success", details.getJSONObject("sch-1").getString("Status"));
    assertEquals("Fail", details.getJSONObject("sch-9").getString("Status"));
    assertTrue(uploaded().contains("DTEND:20301231T170000Z"), uploaded());
  }

  private LocalCloudServer cloud;
  private LocalAmqpBroker broker;
  private BAmqpTransport amqp;
  private BNumericSchedule schedule;
  private BHonSbpSchedulePolicy policy;
}
