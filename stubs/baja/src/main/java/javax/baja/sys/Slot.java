// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A named member of a complex: a property, an action or a topic. */
public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public String getName() { return name; }
  public int getDefaultFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return frozen; }
  public boolean isDynamic() { return !frozen; }

  public boolean isProperty() { return this instanceof Property; }
  public Property asProperty() { return (Property)this; }
  public boolean isAction() { return this instanceof Action; }
  public Action asAction() { return (Action)this; }
  public boolean isTopic() { return this instanceof Topic; }
  public Topic asTopic() { return (Topic)this; }

  @Override
  public String toString()
  {
    return name;
  }

  String name;
  int flags;
  BFacets facets;
  boolean frozen = true;
}
