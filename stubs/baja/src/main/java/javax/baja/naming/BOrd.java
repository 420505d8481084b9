// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

import java.io.File;

import javax.baja.file.BLocalFile;
import javax.baja.query.BBqlResult;
import javax.baja.query.BNeqlResult;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An object's name as queries joined by '|': local:, station:, slot:, h: (handle), file:, ip:, and
 * the queries over the components below what the one before found: neql: (by tags) and bql: (by type).
 * Resolution goes left to right, each query from what the one before found.
 */
public final class BOrd
  extends BSimple
{
  private BOrd(String s) { this.s = s; }

  public static BOrd make(String s) { return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s); }
  public static BOrd make(OrdQuery q) { return make(q.toString()); }
  public static BOrd make(BOrd base, String child) { return base.isNull() ? make(child) : make(base.s + "|" + child); }
  public static BOrd make(BOrd base, BOrd child) { return make(base, child.s); }

  public boolean isNull() { return this == NULL; }
  /** This ord without its leading "station:" query, as the station's session resolves it. */
  public BOrd relativizeToSession() { return s.startsWith("station:|") ? make(s.substring(9)) : this; }


  public BObject get() { return resolve(null, null).get(); }
  public BObject get(BObject base) { return resolve(base, null).get(); }
  public BObject get(BObject base, Context cx) { return resolve(base, cx).get(); }
  public OrdTarget resolve() { return resolve(null, null); }
  public OrdTarget resolve(BObject base) { return resolve(base, null); }

  public OrdTarget resolve(BObject base, Context cx)
  {
    if (isNull()) throw new NullOrdException();
    OrdTarget target = base == null ? null : new OrdTarget(null, base);
    BObject current = base;
    for (String q : s.split("\\|"))
    {
      if (q.isEmpty()) continue;
      int colon = q.indexOf(':');
      if (colon < 0) throw new SyntaxException(s);
      String scheme = q.substring(0, colon);
      String body = q.substring(colon + 1);
      current = resolveQuery(current, scheme, body);
      target = new OrdTarget(target, current);
    }
    if (target == null || target.get() == null) throw new UnresolvedException(s);
    return target;
  }

  private BObject resolveQuery(BObject current, String scheme, String body)
  {
    switch (scheme)
    {
      case "local": return BLocalHost.INSTANCE;
      case "ip": return new BIpHost(body);
      case "station": return station();
      case "h":
      {
        BComponent c = station().getComponentByHandle(body);
        if (c == null) throw new UnresolvedException(s);
        return c;
      }
      case "slot":
      {
        BComplex c = body.startsWith("/") || !(current instanceof BComplex) || current instanceof BHost ? station() : (BComplex)current;
        for (String name : body.split("/"))
        {
          if (name.isEmpty() || name.equals(".")) continue;
          BObject next = name.equals("..") ? c.getParent() : c.get(name);
          if (!(next instanceof BComplex)) throw new UnresolvedException(s);
          c = (BComplex)next;
        }
        return c;
      }
      case "file":
      {
        File f = body.startsWith("^") ? new File(Sys.getStationHome(), body.substring(1)) : new File(body);
        if (!f.exists()) throw new UnresolvedException(s);
        return new BLocalFile(f);
      }
      case "neql":
      case "bql":
      {
        if (!(current instanceof BComponent)) throw new UnresolvedException(s);
        return scheme.equals("neql") ? new BNeqlResult((BComponent)current, body) : new BBqlResult((BComponent)current, body);
      }
      default: throw new UnknownSchemeException(scheme);
    }
  }

  private BStation station()
  {
    BStation st = Sys.getStation();
    if (st == null) throw new UnresolvedException("no station: " + s);
    return st;
  }

  @Override
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }

  @Override
  public int hashCode() { return s.hashCode(); }

  @Override
  public String toString(Context cx) { return s; }

  private final String s;

  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);
}
