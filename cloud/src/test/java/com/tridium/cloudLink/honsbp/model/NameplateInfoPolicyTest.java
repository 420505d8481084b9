package com.tridium.cloudLink.honsbp.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BModelChannel;
import com.tridium.cloudLink.channel.BTransportConfig;
import com.tridium.cloudLink.forge.ForgeConstants;
import com.tridium.cloudLink.forge.auth.BForgeCertificateAuthenticator;
import com.tridium.cloudLink.forge.channel.BForgeMonoTransportChannelConfig;
import com.tridium.cloudLink.transport.BAmqpTransport;
import com.tridium.sys.Nre;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.baja.driver.BDevice;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;

import localcloud.LocalAmqpBroker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Nameplate export when the station connects: the policy's query finds the station's devices that
 * are not excluded, and the licence check refuses each of them (the host's licence manager holds no
 * licence), so none leaves the station.
 */
class NameplateInfoPolicyTest
{
  /** A device of the station. */
  public static class BPlantDevice extends BDevice {}

  @BeforeEach
  void start()
    throws Exception
  {
    broker = LocalAmqpBroker.open("amqps://forge.local/model");
    BStation station = new BStation("modelTest");
    station.add("AHU1", device());
    BDevice excluded = device();
    excluded.add(SlotPath.escape("nc:excluded"), BBoolean.TRUE);
    station.add("AHU3", excluded);
    BComponent drivers = new BComponent();
    drivers.add("AHU2", device());
    station.add("Drivers", drivers);
    BCloudConnectionService service = new BCloudConnectionService();
    transport = new BAmqpTransport();
    transport.setBrokerAddress("amqps://forge.local/model");
    service.getTransports().add("amqp", transport);
    service.add(ForgeConstants.AUTH_PLATFORM_TYPE_CERT, new BForgeCertificateAuthenticator());
    BModelChannel channel = new BModelChannel();
    BForgeMonoTransportChannelConfig config = new BForgeMonoTransportChannelConfig();
    config.setTransportInformation(new BTransportConfig("AMQP", ForgeConstants.AUTH_PLATFORM_TYPE_CERT, 262144));
    channel.add("config", config);
    policy = new BNameplateInfoPolicy();
    channel.getPolicies().add("nameplate", policy);
    service.add("Model", channel);
    station.add("CloudConnectionService", service);
    Nre.startStation(station);
    nameplateLog.addHandler(warnings);
  }

  /** A device tagged "n:device", the tag the policy's query looks for. */
  private static BDevice device()
  {
    BDevice device = new BPlantDevice();
    device.add(SlotPath.escape("n:device"), BBoolean.TRUE);
    return device;
  }

  @AfterEach
  void stop()
  {
    nameplateLog.removeHandler(warnings);
    Nre.stopStation();
    broker.close();
  }

  @Test
  void connectingExportsNoUnlicensedDevice()
    throws Exception
  {
    transport.connect();

    assertEquals(Arrays.asList(
        "Device AHU1 is not licensed; it will not be included in the nameplate info",
        "Device AHU2 is not licensed; it will not be included in the nameplate info"),
      warnings.messages);
    assertTrue(policy.getExported().isEmpty());
    assertTrue(broker.getSent().isEmpty());
  }

  /** The warnings the policy logs. */
  private static final class Warnings
    extends Handler
  {
    @Override public void publish(LogRecord record) { if (record.getLevel() == Level.WARNING) messages.add(record.getMessage()); }
    @Override public void flush() {}
    @Override public void close() {}
    final List<String> messages = new CopyOnWriteArrayList<>();
  }

  private final Logger nameplateLog = Logger.getLogger("cloudLink.honSbp.model.nameplate");
  private final Warnings warnings = new Warnings();
  private LocalAmqpBroker broker;
  private BAmqpTransport transport;
  private BNameplateInfoPolicy policy;
}
