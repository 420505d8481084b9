// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A slot that fires events to links and subscribers. */
public final class Topic
  extends Slot
{
  Topic(int flags, BFacets facets)
  {
    super(flags, facets);
  }

  public int getFlags() { return flags; }
}
