// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import javax.baja.agent.AgentList;
import javax.baja.util.Lexicon;

/** Root of all host objects. */
public abstract class BObject
  implements BIObject
{
  /** The type of the object; classes without a TYPE of their own are registered on first use. */
  @Override
  public Type getType()
  {
    return Sys.loadType(getClass());
  }

  public boolean isComplex() { return this instanceof BComplex; }
  public BComplex asComplex() { return (BComplex)this; }
  public boolean isComponent() { return this instanceof BComponent; }
  public BComponent asComponent() { return (BComponent)this; }
  public boolean isSimple() { return this instanceof BSimple; }
  public BSimple asSimple() { return (BSimple)this; }
  public boolean isValue() { return this instanceof BValue; }
  public BValue asValue() { return (BValue)this; }

  /** This object seen as the given class, or null when it is not one. */
  public <T> T as(Class<T> cls)
  {
    return cls.isInstance(this) ? cls.cast(this) : null;
  }

  public boolean equivalent(Object obj)
  {
    return equals(obj);
  }

  public BIcon getIcon()
  {
    return BIcon.std("object.png");
  }

  @Override
  public String toString()
  {
    return toString(null);
  }

  public String toString(Context cx)
  {
    return getType().toString();
  }

  public String toDisplayString(Context cx)
  {
    return toString(cx);
  }

  /** The lexicon of the module holding this object's type. */
  public Lexicon getLexicon()
  {
    return Lexicon.make(getType().getModuleName());
  }

  /** The agents registered on this object's type and its super types. */
  public AgentList getAgents(Context cx)
  {
    return Sys.getRegistry().getAgents(getType().getTypeInfo());
  }

  public static final Type TYPE = Sys.loadType(BObject.class);
}
