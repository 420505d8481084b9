// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

/** One "scheme:body" part of an ord. */
public interface OrdQuery
{
  String getScheme();
  String getBody();
}
