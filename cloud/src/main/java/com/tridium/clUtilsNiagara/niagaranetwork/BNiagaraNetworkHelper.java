/*
 * Reconciles the Niagara Network with a map of wanted remote connections. It first indexes the
 * network's existing BNiagaraRemoteStation devices by device id. Then, for each map entry, it
 * creates or re-enables, disables, or removes the matching station. Creates, enables, disables and
 * deletes are written to the supplied audit log. Each ENABLE entry points the station at the given
 * host over FOXS, using websocket only on port 443, with a proxy path ending in the device id.
 */
package com.tridium.clUtilsNiagara.niagaranetwork;

import com.tridium.clUtils.niagaranetwork.BINiagaraNetworkHelper;
import com.tridium.clUtils.niagaranetwork.IAuditLog;
import com.tridium.clUtils.niagaranetwork.NiagaraRemoteConnectionState;
import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.BFoxClientWebsocketBehavior;
import com.tridium.nd.BNiagaraNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.driver.BDevice;
import javax.baja.naming.BIpHost;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BCertificateAliasCredential;
import javax.baja.sys.BObject;
import javax.baja.sys.DuplicateSlotException;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Helper object that enables the provisioning, deprovisioning, and disablement of Niagara remote station connections.
 */
@NiagaraType
public class BNiagaraNetworkHelper
  extends BObject
  implements
  BINiagaraNetworkHelper
{
  private static final String NIAGARA_REMOTE_PROXY_PATH = "/api/v1/proxy/";

  /**
   * Configure Niagara Remote Stations for each of the supplied station deployment descriptors.
   *
   * @param deviceMap          Maps station deviceId to state of the Niagara Remote Station that should be provisioned.
   * @param host               The remote entry gateway's host, used for configuring Niagara Remote Stations.
   * @param credentials        The certificate credentials used by the Remote Station Connection.
   * @param niagaraRemoteAudit Audit for Niagara Remote Stations.
   */
  @Override
  public void configureNiagaraNetwork(
    Map<String, NiagaraRemoteConnectionState> deviceMap,
    String host,
    BCertificateAliasCredential credentials,
    IAuditLog niagaraRemoteAudit)
  {
    BNiagaraNetwork niagaraNetwork;
    try
    {
      // Without a Niagara Network service nothing can be provisioned, so the lookup failure is
      // rethrown to the caller as an IllegalStateException.
      niagaraNetwork = (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
    }
    catch (ServiceNotFoundException e)
    {
      log.log(Level.WARNING, "Cannot provision Niagara Network connections, Niagara Network not found.", e);
      throw new IllegalStateException("Niagara Network not found.");
    }

    // Create a lookup of deviceId to BNiagaraRemoteStation
    Map<String, BNiagaraRemoteStation> stationMap = new HashMap<>();
    // If two stations share a device id, the one later in the device list replaces the earlier one
    // in the lookup, so only that one is acted on.
    for (BDevice device : niagaraNetwork.getBDeviceList())
    {
      if (device instanceof BNiagaraRemoteStation)
      {
        BNiagaraRemoteStation remoteStation = (BNiagaraRemoteStation)device;
        stationMap.put(remoteStation.getDeviceId(), remoteStation);
      }
    }

    // One ord is built from the host and reused for every station in this call.
    BOrd address = new BIpHost(host).getAbsoluteOrd();

    for (Map.Entry<String, NiagaraRemoteConnectionState> entry : deviceMap.entrySet())
    {
      // Null when no station with this device id exists yet.
      BNiagaraRemoteStation station = stationMap.get(entry.getKey());

      switch (entry.getValue())
      {
        case ENABLE:
          // Existing stations are reconfigured too, so every ENABLE re-applies the address,
          // connection settings and credentials.
          boolean newStation = station == null;
          String deviceId = entry.getKey();

          if (newStation)
          {
            station = new BNiagaraRemoteStation();
            station.setDeviceId(deviceId);
          }

          // update client connection properties
          station.setAddress(address);

          BFoxClientConnection connection = station.getClientConnection();
          connection.setPort(4911);

          connection.setUseFoxs(true);
          connection.setFoxOverWebsocket(BFoxClientWebsocketBehavior.useWebsocketOnly);
          connection.setFoxOverWebsocketPort(DEFAULT_HTTPS_PORT);

          connection.setCredentials(credentials);
          // For example, device id "abc" gives the path "/api/v1/proxy/abc"; the raw id is used
          // here, while the slot name below is escaped.
          connection.setFoxOverWebsocketPathPrefix(NIAGARA_REMOTE_PROXY_PATH + deviceId);

          // now add new station or enable existing
          if (newStation)
          {
            try
            {
              // The id is escaped so it forms a valid slot name. On a duplicate slot the station
              // is not added and no audit is written.
              niagaraNetwork.add(SlotPath.escape(deviceId), station);
              niagaraRemoteAudit.audit(deviceId, "create");
            }
            catch (DuplicateSlotException e)
            {
              log.warning(String.format("Unable to add station '%s' due to duplicate slot.", deviceId));
            }
          }
          else if (!station.getEnabled())
          {
            station.setEnabled(true);
            niagaraRemoteAudit.audit(deviceId, "enable");
          }
          break;
        // Disabling a missing station only logs, and an already disabled station is left alone
        // without an audit.
        case DISABLE:
          if (station != null)
          {
            if (station.getEnabled())
            {
              station.setEnabled(false);
              niagaraRemoteAudit.audit(station.getDeviceId(), "disable");
            }
          }
          else
          {
            log.info("attempt to disable station that is not found");
          }
          break;
        case DELETE:
          if (station != null)
          {
            // The station is removed from whatever component holds it; its device id is still
            // readable afterwards for the audit.
            station.getParent().asComponent().remove(station);
            niagaraRemoteAudit.audit(station.getDeviceId(), "delete");
          }
          break;
        default:
          break;
      }
    }
  }

  private final Logger log = Logger.getLogger("cloudLink.niagaraNetworkHelper");

  public static final Type TYPE = Sys.loadType(BNiagaraNetworkHelper.class);
  /**
   * Port used for fox over websocket on each configured connection.
   */
  private static final int DEFAULT_HTTPS_PORT = 443;

  @Override
  public Type getType() { return TYPE; }
}
