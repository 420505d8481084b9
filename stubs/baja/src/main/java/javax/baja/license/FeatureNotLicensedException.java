// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.license;

/** The feature is not in the licence. */
public class FeatureNotLicensedException
  extends LicenseException
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}
