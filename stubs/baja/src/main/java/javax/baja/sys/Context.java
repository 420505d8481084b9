// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import javax.baja.user.BUser;

/** Who asks and how: the user, facets, language. Null stands for the host itself. */
public interface Context
{
  BUser getUser();
  BFacets getFacets();

  default BObject getFacet(String name) { return getFacets().get(name); }
  default String getLanguage() { return "en"; }

  Context NULL = null;
  /** Sets a value without marking it as written by a user. */
  Context noWrite = new BasicContext((javax.baja.user.BUser)null, BFacets.make("noWrite", true));
}
