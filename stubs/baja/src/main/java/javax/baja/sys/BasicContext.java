// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

import javax.baja.user.BUser;

public class BasicContext
  implements Context
{
  public BasicContext() { this((BUser)null, BFacets.NULL); }
  public BasicContext(BUser user) { this(user, BFacets.NULL); }

  public BasicContext(BUser user, BFacets facets)
  {
    this.user = user;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public BasicContext(Context base, BFacets facets)
  {
    this(base == null ? null : base.getUser(), BFacets.make(base == null ? null : base.getFacets(), facets));
  }

  @Override
  public BUser getUser() { return user; }

  @Override
  public BFacets getFacets() { return facets; }

  private final BUser user;
  private final BFacets facets;
}
