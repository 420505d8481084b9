package com.tridium.clUtilsNiagara.niagaranetwork;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.transport.BNiagaraRemoteTransport;
import com.tridium.cloudLink.transport.BTransportsFolder;
import com.tridium.fox.message.FoxMessage;
import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BIExternallyManagedNiagaraStation;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;

import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BClientCredentials;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.DuplicateSlotException;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 Externally managed Niagara Network station.
 */
@NiagaraType
//@formatter:off
@NiagaraProperties({
  @NiagaraProperty(
    name= "pendingFirstConnect",
    type= "boolean",
    defaultValue= "true",
    flags = 5),
  @NiagaraProperty(
      name = "deviceId",
      type = "String",
      defaultValue = "",
      flags = 1),
})
@SuppressWarnings("PMD.UnnecessaryAnnotationValueElement")
//@formatter:on
public class BNiagaraRemoteStation
  extends BNiagaraStation
  implements BIExternallyManagedNiagaraStation
{
  @Override
  public void descendantsStarted()
    throws Exception
  {
    super.descendantsStarted();

    // prevent meddling via GUI
    setReadonly(this, address);
    BFoxClientConnection connection = getClientConnection();
    setReadonly(connection, BFoxClientConnection.port);
    setReadonly(connection, BFoxClientConnection.useFoxs);
    setReadonly(connection, BFoxClientConnection.foxOverWebsocket);
    setReadonly(connection, BFoxClientConnection.foxOverWebsocketPort);
    setReadonly(connection, BFoxClientConnection.credentialStore);
    setReadonly(connection.getCredentialStore(), BClientCredentials.clientCredentials);
  }

  @Override
  public void initHello(FoxMessage hello)
    throws Exception
  {
    BComponent[] services = Sys.getServices(BCloudConnectionService.TYPE);

    super.initHello(hello);

    // The requested station types are sent as type specs rather than type names.

    hello.add("requestedNiagaraStationType", N4_NIAGARA_REMOTE_STATION_SPEC);
    hello.add("requestedNiagaraStationType", N5_NIAGARA_REMOTE_STATION_SPEC);

    for (BComponent service : services)
    {
      BCloudConnectionService ccs = (BCloudConnectionService)service;
      final String deviceId = getSystemId(ccs);
      if (deviceId != null)
      {
        hello.add(CLIENT_STATION_DEVICE_ID, deviceId);
        log.fine(()->"sending device id ["+deviceId+']');
        return;
      }
    }

    log.info("unable to determine device id for FoxC connection to [" + getDeviceId() + ']');
  }

  /**
   A device that already has a remote station only completes its first connect and no new
   station is created; otherwise this station takes the device id of the connecting station.
   */
  @Override
  protected BNiagaraStation initNewServerStation(FoxMessage remoteHello)
  {
    final String deviceId = remoteHello.getString(CLIENT_STATION_DEVICE_ID, "");
    try
    {
      BNiagaraNetwork niagaraNetwork = (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
      BNiagaraRemoteStation existing = niagaraNetwork.getBDeviceList()
        .stream()
        .filter(
          s-> s instanceof BNiagaraRemoteStation
          &&  ((BNiagaraRemoteStation)s).getDeviceId().equals(deviceId))
        .map(s -> (BNiagaraRemoteStation)s)
        .findFirst()
        .orElse(null);

      if (existing != null)
      {
        String stationName = remoteHello.getString("station.name", null);
        if (stationName != null && existing.getPendingFirstConnect())
        {
          existing.handleFirstConnect(stationName);
        }
        return null;
      }
    }
    catch (ServiceNotFoundException ignored)
    {
      // ignored
    }
    setDeviceId(deviceId);
    setPendingFirstConnect(false);

    BComponent[] services = Sys.getServices(BCloudConnectionService.TYPE);
    for (BComponent service : services)
    {
      BCloudConnectionService ccs = (BCloudConnectionService)service;
      final BNiagaraRemoteTransport[] transports = ccs.getTransports().getChildren(BNiagaraRemoteTransport.class);
      if (transports.length > 0)
      {
        ccs.getCloudAuditHistorySource().audit(deviceId, "create");
        break;
      }
    }

    return this;
  }

  @Override
  public String getStationName()
  {
    // Report no station name until the first connect has supplied one.
    if (getPendingFirstConnect())
    {
      return null;
    }

    return super.getStationName();
  }

  @Override
  public void clientOpened()
  {
    super.clientOpened();

    if (getPendingFirstConnect())
    {
      String stationName = getClientConnection()
        .session()
        .getRemoteHello()
        .getString("station.name", null);

      handleFirstConnect(stationName);
    }
  }

  private void handleFirstConnect(String stationName)
  {
    if (stationName != null)
    {
      BComponent parent = (BComponent)getParent();
      try
      {
        parent.rename(getPropertyInParent(), stationName);
        setPendingFirstConnect(false);
      }
      catch (DuplicateSlotException e)
      {
        configFail(String.format("Unable to rename station to '%s' due to duplicate slot [%s].", stationName, getSlotPath()));
      }
    }
  }

  private String getSystemId(BCloudConnectionService ccs)
  {
    final BTransportsFolder folder = ccs.getTransports();
    final BNiagaraRemoteTransport[] transports = folder.getChildren(BNiagaraRemoteTransport.class);
    for (BNiagaraRemoteTransport transport : transports)
    {
      final String remoteAuthenticator = transport.getAuthenticatorId();
      BAbstractClientAuthenticator authenticator = ccs.getAuthenticator(remoteAuthenticator);
      return authenticator.getSystemId();
    }

    return null;
  }

  private static void setReadonly(BComplex parent, Property property)
  {
    parent.setFlags(property, parent.getFlags(property) | Flags.READONLY);
  }

  protected final Logger log = Logger.getLogger("cloudLink.transport.niagaraRemote");

  protected static final String CLIENT_STATION_DEVICE_ID = "clientStationDeviceId";
  protected static final String N4_NIAGARA_REMOTE_STATION_SPEC = "clUtilsNiagara:NiagaraRemoteStation";
  protected static final String N5_NIAGARA_REMOTE_STATION_SPEC = "cloudLinkExtensionNiagara:NiagaraRemoteStation";

  //region Property "pendingFirstConnect"

  /**
   * Get the {@code pendingFirstConnect} property.
   * Indicates whether the station is "new" to the Niagara Network and the name associated
   * with the station should be based on the name in the connected station's station.name
   * property. This flag is also used as an indicator of whether the station is new to the
   * Niagara Network for various things that need to be done once the first time it connects.
   *
   * @see #setPendingFirstConnect
   */
  public boolean getPendingFirstConnect() { return getBoolean(pendingFirstConnect); }

  /**
   * Set the {@code pendingFirstConnect} property.
   *
   * @see #getPendingFirstConnect
   */
  public void setPendingFirstConnect(boolean v) { setBoolean(pendingFirstConnect, v, null); }

  ////////////////////////////////////////////////////////////////
  // deviceId
  ////////////////////////////////////////////////////////////////

  /**
   * Get the {@code deviceId} property.
   * The Niagara Remote Station device this BNiagaraStation represents.
   * @see #setDeviceId
   */
  public String getDeviceId() { return getString(deviceId); }

  /**
   * Set the {@code deviceId} property.
   * The Niagara Remote Station device this BNiagaraStation represents.
   * @see #getDeviceId
   */
  public void setDeviceId(String v) { setString(deviceId, v, null); }

  //endregion Property "deviceId"
  //region Property "pendingFirstConnect" definition

  /**
   Indicates whether the station is "new" to the Niagara Network and the name associated
   with the station should be based on the name in the connected station's "station.name"
   property. This flag is also used as an indicator of whether the station is new to the
   Niagara Network for various things that need to be done once the first time it connects.
   */
  public static final Property pendingFirstConnect = newProperty(5, true, null);
  //endregion Property "pendingFirstConnect"
  //region Property "deviceId" definition

  /**
   The Niagara Remote Station device this BNiagaraStation represents.
   */
  public static final Property deviceId = newProperty(1, "", null);
  //endregion Property "deviceId"

  //region Type
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraRemoteStation.class);
  //endregion
}
