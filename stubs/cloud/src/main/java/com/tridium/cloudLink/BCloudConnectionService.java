// Stand-in for the cloud connector core (not here): the station service that holds the cloud
// connection's authenticators, transports, channels and message handler factories (as children),
// and its audit of remote stations. Its licence check asks the host's licence manager, which
// refuses every feature on the host stand-in.
package com.tridium.cloudLink;

import com.tridium.cloudLink.audit.BCloudAuditHistorySource;
import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.objectIdentity.BCloudIdManager;
import com.tridium.cloudLink.transport.BTransportsFolder;

import java.util.Arrays;
import java.util.Optional;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudConnectionService
  extends BComponent
  implements BIService
{
  public static final Property transports = newProperty(0, new BTransportsFolder(), null);
  public BTransportsFolder getTransports() { return (BTransportsFolder)get(transports); }

  public static final Property cloudAuditHistorySource = newProperty(0, new BCloudAuditHistorySource(), null);
  public BCloudAuditHistorySource getCloudAuditHistorySource() { return (BCloudAuditHistorySource)get(cloudAuditHistorySource); }

  public static final Property cloudIdManager = newProperty(0, new BCloudIdManager(), null);
  public BCloudIdManager getCloudIdManager() { return (BCloudIdManager)get(cloudIdManager); }

  /**
   * Whether the station's licence lets the cloud connection serve the entity: asks the host's
   * licence manager for the cloud connector feature.
   */
  public static boolean isLicensed(Object entity)
  {
    try
    {
      return Sys.getLicenseManager().checkFeature("tridium", "cloudLink").getb("export", false);
    }
    catch (RuntimeException notLicensed)
    {
      return false;
    }
  }

  /** The authenticator child with the given name, or null. */
  public BAbstractClientAuthenticator getAuthenticator(String id)
  {
    BValue value = get(id);
    return value instanceof BAbstractClientAuthenticator ? (BAbstractClientAuthenticator)value : null;
  }

  /** The channel child with the given name, or null. */
  public BAbstractClientChannel getChannel(String name)
  {
    BValue value = get(name);
    return value instanceof BAbstractClientChannel ? (BAbstractClientChannel)value : null;
  }

  /** The handler factory child for the platform and transport type. */
  public Optional<BAbstractCloudLinkHandlerFactory> getMessageHandlerFactory(String platformType, String transportType)
  {
    return Arrays.stream(getChildren(BAbstractCloudLinkHandlerFactory.class))
      .filter(f -> f.getPlatformType().equals(platformType) && f.supportsTransport(transportType))
      .findFirst();
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudConnectionService.class);
}
