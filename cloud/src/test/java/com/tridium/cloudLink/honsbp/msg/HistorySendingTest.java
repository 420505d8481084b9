package com.tridium.cloudLink.honsbp.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BHistoriesChannel;
import com.tridium.cloudLink.channel.BMultiTransportChannelConfig;
import com.tridium.cloudLink.channel.BTransportConfig;
import com.tridium.cloudLink.forge.ForgeConstants;
import com.tridium.cloudLink.forge.auth.BForgeCertificateAuthenticator;
import com.tridium.cloudLink.forge.channel.IForgeChannelConfig;
import com.tridium.cloudLink.history.HistoryItemWrapper;
import com.tridium.cloudLink.msg.ISendHistoriesHandler;
import com.tridium.cloudLink.msg.SendHistoriesResult;
import com.tridium.cloudLink.transport.AmqpMessage;
import com.tridium.cloudLink.transport.BAmqpTransport;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.MessageWrapper;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;
import com.tridium.sys.Nre;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import localcloud.LocalAmqpBroker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * History values sent over AMQP by the HonSbp history handler, to the local broker.
 */
class HistorySendingTest
{
  /** The histories channel config a Forge platform module gives (not here). */
  public static class BForgeHistoriesChannelConfig extends BMultiTransportChannelConfig implements IForgeChannelConfig
  {
    @Override public String getSystemGuid() { return getAuthenticator(null).getSystemId(); }
    @Override public String getSystemType() { return "Niagara4"; }
    @Override public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BForgeHistoriesChannelConfig.class);
  }

  @BeforeEach
  void start()
    throws Exception
  {
    broker = LocalAmqpBroker.open("amqps://hub.local/histories");
    BStation station = new BStation("historyTest");
    BCloudConnectionService service = new BCloudConnectionService();
    transport = new BAmqpTransport();
    transport.setBrokerAddress("amqps://hub.local/histories");
    transport.setSenderLink("/devices/sys-9/messages/events");
    service.getTransports().add("amqp", transport);
    BForgeCertificateAuthenticator auth = new BForgeCertificateAuthenticator();
    auth.setSystemId("sys-9");
    service.add(ForgeConstants.AUTH_PLATFORM_TYPE_CERT, auth);
    BHistoriesChannel channel = new BHistoriesChannel();
    config = new BForgeHistoriesChannelConfig();
    config.setTransportInformation(new BTransportConfig("AMQP", ForgeConstants.AUTH_PLATFORM_TYPE_CERT, ForgeConstants.IOTHUB_MAX_MESSAGE_SIZE));
    channel.add("config", config);
    service.add("Histories", channel);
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

  private int send(HonSbpAmqpSendHistoriesHandler handler)
    throws Exception
  {
    IMessage message = handler.toMessage(true);
    CompletableFuture<SendHistoriesResult> result = new CompletableFuture<>();
    config.enqueueMessage(ISendHistoriesHandler.getOperationId(),
                          new MessageWrapper<>(message, handler.getFuture(result, message), transport.getMessageRetries()));
    transport.notifyPending();
    return result.get(5, TimeUnit.SECONDS).getCount();
  }

  @Test
  void historyValuesArriveAsOneMessageEach()
    throws Exception
  {
    HonSbpAmqpSendHistoriesHandler handler = new HonSbpAmqpSendHistoriesHandler(config);
    BAbsTime t = BAbsTime.make(1700000000000L);
    handler.add(new HistoryItemWrapper("pt-1", t, BDouble.make(21.5), "{ok}"));
    handler.add(new HistoryItemWrapper("pt-2", t, BDouble.make(19.0), "{ok}"));
    assertEquals(2, send(handler));

    handler = new HonSbpAmqpSendHistoriesHandler(config);
    handler.add(new HistoryItemWrapper("pt-1", t, BDouble.make(22.0), "{ok}"));
    assertEquals(1, send(handler));

    List<LocalAmqpBroker.Sent> sent = broker.getSent();
    assertEquals(2, sent.size());
    assertEquals("/devices/sys-9/messages/events", sent.get(0).link);
    AmqpMessage first = sent.get(0).message;
    assertEquals("HistoryUpdateMessage", first.getProperties().get("MessageType"));
    assertEquals("sys-9", first.getProperties().get("SystemGuid"));
    JSONArray samples = new JSONObject(first.getBodyAsString()).getJSONArray("HistorySamples");
    assertEquals(2, samples.length());
    assertEquals("pt-2", samples.getJSONObject(1).getString("PointId"));
    JSONArray second = new JSONObject(sent.get(1).message.getBodyAsString()).getJSONArray("HistorySamples");
    assertEquals(1, second.length());
  }

  @Test
  void handlerNeedsAForgeMultiTransportConfig()
  {
    assertThrows(IllegalArgumentException.class,
                 () -> new HonSbpAmqpSendHistoriesHandler(new BMultiTransportChannelConfig()));
  }

  private LocalAmqpBroker broker;
  private BAmqpTransport transport;
  private BForgeHistoriesChannelConfig config;
}
