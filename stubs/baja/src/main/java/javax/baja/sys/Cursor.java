// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** Walks a sequence: next() moves on, get() reads the current item. */
public interface Cursor<T>
{
  boolean next();
  T get();

  /** Let go of what the cursor holds. */
  default void close() {}
}
