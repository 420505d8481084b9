// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** Base of the host's interface types (BIxxx interfaces with a TYPE). */
public interface BInterface
  extends BIObject
{
}
