// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** Anything the host knows by a Type. */
public interface BIObject
{
  Type getType();

  /** This object seen as the given class, or null when it is not one. */
  default <T> T as(Class<T> cls) { return cls.isInstance(this) ? cls.cast(this) : null; }
}
