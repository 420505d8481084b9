package com.tridium.clUtils.niagaranetwork;

/**
 * What to do with the Niagara remote station of a device when the network is configured.
 */
public enum NiagaraRemoteConnectionState
{
  ENABLE,
  DISABLE,
  DELETE
}
