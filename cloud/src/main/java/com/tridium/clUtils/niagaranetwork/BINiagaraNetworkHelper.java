package com.tridium.clUtils.niagaranetwork;

import java.util.Map;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BCertificateAliasCredential;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Interface for module-specific helpers that can configure Niagara remote connections
 */
@NiagaraType
public interface BINiagaraNetworkHelper
  extends BInterface
{
  @Generated
  public static final Type TYPE = Sys.loadType(BINiagaraNetworkHelper.class);

  /**
   * Configure a NiagaraNetwork via a set of key-values
   *
   * @param values       A map of values whose keys can be used for configuration
   * @param stationName  A profile name that can help configure the network (may not always be present)
   * @param stationAlias A credential that the client is expecting to work when it connects to the station
   * @param auditLog     An auditLog, defined by the caller to receive audit messages.
   */
  void configureNiagaraNetwork(Map<String, NiagaraRemoteConnectionState> values,
                               String stationName,
                               BCertificateAliasCredential stationAlias,
                               IAuditLog auditLog);
}
