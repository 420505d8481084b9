// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.rpc;

/** The ways a remote client may call an RPC method. */
public enum TransportType
{
  fox,
  box,
  web
}
