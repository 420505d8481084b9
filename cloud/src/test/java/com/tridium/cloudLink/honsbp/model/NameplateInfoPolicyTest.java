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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.driver.BDevice;
import javax.baja.sys.BStation;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.BIEntity;

import localcloud.LocalAmqpBroker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Nameplate export when the station connects: the licence check refuses every device (the host's
 * licence manager holds no licence), so none leaves the station.
 */
class NameplateInfoPolicyTest
{
  /** A device; the host's components are entities of its model. */
  public static class BPlantDevice extends BDevice implements BIEntity {}

  /**
   * The policy with the station's devices as its query result: the host's query engine (the
   * "neql:" ord scheme) is not in the host stand-in.
   */
  public static class BStationDevicesPolicy extends BNameplateInfoPolicy
  {
    @Override
    protected void initialize()
    {
      Iterator<BDevice> devices = devices(Sys.getStation(), new ArrayList<>()).iterator();
      cursor = new Cursor<BIEntity>()
      {
        BDevice current;
        @Override public boolean next() { current = devices.hasNext() ? devices.next() : null; return current != null; }
        @Override public BIEntity get() { return (BIEntity)current; }
      };
      seen = new ArrayList<>();
      cursorDone = false;
    }

    @Override
    public Object next()
    {
      seen.add(super.toString());
      return super.next();
    }

    private static List<BDevice> devices(javax.baja.sys.BComponent c, List<BDevice> list)
    {
      if (c instanceof BDevice) list.add((BDevice)c);
      for (javax.baja.sys.BComponent child : c.getChildComponents()) devices(child, list);
      return list;
    }

    List<String> seen = new ArrayList<>();

    @Override public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BStationDevicesPolicy.class);
  }

  @BeforeEach
  void start()
    throws Exception
  {
    broker = LocalAmqpBroker.open("amqps://forge.local/model");
    BStation station = new BStation("modelTest");
    station.add("AHU1", new BPlantDevice());
    station.add("AHU2", new BPlantDevice());
    BCloudConnectionService service = new BCloudConnectionService();
    transport = new BAmqpTransport();
    transport.setBrokerAddress("amqps://forge.local/model");
    service.getTransports().add("amqp", transport);
    service.add(ForgeConstants.AUTH_PLATFORM_TYPE_CERT, new BForgeCertificateAuthenticator());
    BModelChannel channel = new BModelChannel();
    BForgeMonoTransportChannelConfig config = new BForgeMonoTransportChannelConfig();
    config.setTransportInformation(new BTransportConfig("AMQP", ForgeConstants.AUTH_PLATFORM_TYPE_CERT, 262144));
    channel.add("config", config);
    policy = new BStationDevicesPolicy();
    channel.getPolicies().add("nameplate", policy);
    service.add("Model", channel);
    station.add("CloudConnectionService", service);
    Nre.startStation(station);
  }

  @AfterEach
  void stop()
  {
    Nre.stopStation();
    broker.close();
  }

  @Test
  void connectingExportsNoUnlicensedDevice()
    throws Exception
  {
    transport.connect();

    assertEquals(2, policy.seen.size());
    assertTrue(policy.getExported().isEmpty());
    assertTrue(broker.getSent().isEmpty());
  }

  private LocalAmqpBroker broker;
  private BAmqpTransport transport;
  private BStationDevicesPolicy policy;
}
