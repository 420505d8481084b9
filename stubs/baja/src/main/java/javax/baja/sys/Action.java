// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A slot the host invokes; dispatched to the component's doXxx method. */
public final class Action
  extends Slot
{
  Action(int flags, BValue parameterDefault, BFacets facets)
  {
    super(flags, facets);
    this.parameterDefault = parameterDefault;
  }

  public BValue getParameterDefault() { return parameterDefault; }
  public Type getParameterType() { return parameterDefault == null ? null : parameterDefault.getType(); }
  public int getFlags() { return flags; }

  final BValue parameterDefault;
}
