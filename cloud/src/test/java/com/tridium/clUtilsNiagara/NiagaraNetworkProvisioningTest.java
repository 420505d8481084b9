package com.tridium.clUtilsNiagara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.clUtils.niagaranetwork.BINiagaraNetworkHelper;
import com.tridium.clUtils.niagaranetwork.NiagaraRemoteConnectionState;
import com.tridium.clUtilsNiagara.niagaranetwork.BNiagaraRemoteStation;
import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.forge.auth.BRpkAuthenticator;
import com.tridium.cloudLink.transport.BNiagaraRemoteTransport;
import com.tridium.fox.message.FoxMessage;
import com.tridium.fox.session.FoxSession;
import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.BFoxClientWebsocketBehavior;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.sys.Nre;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BIpHost;
import javax.baja.naming.SlotPath;
import javax.baja.security.BCertificateAliasCredential;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Niagara remote stations provisioned from a cloud command, through the network helper the
 * registry lists for the helper interface.
 */
class NiagaraNetworkProvisioningTest
{
  @BeforeEach
  void startStation()
    throws Exception
  {
    station = new BStation("supervisor");
    network = new BNiagaraNetwork();
    station.add("NiagaraNetwork", network);
    BCloudConnectionService service = new BCloudConnectionService();
    BRpkAuthenticator auth = new BRpkAuthenticator();
    auth.setSystemId("sup-42");
    service.add("RpkAuthenticator", auth);
    BNiagaraRemoteTransport transport = new BNiagaraRemoteTransport();
    transport.setAuthenticatorId("RpkAuthenticator");
    service.getTransports().add("remote", transport);
    station.add("CloudConnectionService", service);
    Nre.startStation(station);
    helper = (BINiagaraNetworkHelper)Sys.getRegistry().getConcreteTypes(BINiagaraNetworkHelper.TYPE.getTypeInfo())[0].getInstance();
  }

  @AfterEach
  void stopStation()
  {
    Nre.stopStation();
  }

  private void configure(Object... pairs)
  {
    Map<String, NiagaraRemoteConnectionState> map = new LinkedHashMap<>();
    for (int i = 0; i < pairs.length; i += 2)
    {
      map.put((String)pairs[i], (NiagaraRemoteConnectionState)pairs[i + 1]);
    }
    helper.configureNiagaraNetwork(map, "gateway.example", new BCertificateAliasCredential("remote-cert"),
                                   (device, what) -> audit.add(device + ':' + what));
  }

  @Test
  void enableDisableDelete()
  {
    configure("dev-1", NiagaraRemoteConnectionState.ENABLE, "dev-2", NiagaraRemoteConnectionState.ENABLE);

    BNiagaraRemoteStation one = (BNiagaraRemoteStation)network.get(SlotPath.escape("dev-1"));
    BFoxClientConnection connection = one.getClientConnection();
    assertEquals("dev-1", one.getDeviceId());
    assertEquals(new BIpHost("gateway.example").getAbsoluteOrd(), one.getAddress());
    assertTrue(connection.getUseFoxs());
    assertEquals(BFoxClientWebsocketBehavior.useWebsocketOnly, connection.getFoxOverWebsocket());
    assertEquals(443, connection.getFoxOverWebsocketPort());
    assertEquals("/api/v1/proxy/dev-1", connection.getFoxOverWebsocketPathPrefix());

    configure("dev-1", NiagaraRemoteConnectionState.DISABLE, "dev-2", NiagaraRemoteConnectionState.DELETE,
              "dev-3", NiagaraRemoteConnectionState.DISABLE);
    assertFalse(one.getEnabled());
    assertNull(network.get(SlotPath.escape("dev-2")));

    configure("dev-1", NiagaraRemoteConnectionState.ENABLE);
    assertTrue(one.getEnabled());
    assertEquals(List.of("dev-1:create", "dev-2:create", "dev-1:disable", "dev-2:delete", "dev-1:enable"), audit);
  }

  @Test
  void stationAnnouncesDeviceIdAndTakesRemoteNameOnFirstConnect()
    throws Exception
  {
    configure("dev-1", NiagaraRemoteConnectionState.ENABLE);
    BNiagaraRemoteStation one = (BNiagaraRemoteStation)network.get(SlotPath.escape("dev-1"));

    FoxMessage hello = new FoxMessage();
    one.initHello(hello);
    assertEquals("sup-42", hello.getString("clientStationDeviceId", null));
    assertEquals(2, hello.getStrings("requestedNiagaraStationType").size());
    assertNull(one.getStationName());

    FoxMessage remoteHello = new FoxMessage();
    remoteHello.add("station.name", "Plant_A");
    one.getClientConnection().setSession(new FoxSession(remoteHello));
    one.clientOpened();
    assertEquals(one, network.get("Plant_A"));
    assertFalse(one.getPendingFirstConnect());
  }

  @Test
  void noNetworkNoProvisioning()
  {
    station.remove(network);
    assertThrows(IllegalStateException.class, () -> configure("dev-1", NiagaraRemoteConnectionState.ENABLE));
  }

  private BStation station;
  private BNiagaraNetwork network;
  private BINiagaraNetworkHelper helper;
  private final List<String> audit = new ArrayList<>();
}
