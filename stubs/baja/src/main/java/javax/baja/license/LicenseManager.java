// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.license;

/** The host's licence manager: this stand-in holds no licence and refuses every feature. */
public final class LicenseManager
{
  public Feature checkFeature(String vendor, String feature)
  {
    throw new FeatureNotLicensedException(vendor + ":" + feature);
  }
}
