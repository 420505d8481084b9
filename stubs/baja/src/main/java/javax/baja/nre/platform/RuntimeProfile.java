// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.nre.platform;

/** The runtime profiles a module's parts are built for (module-rt, module-ux, ...). */
public enum RuntimeProfile
{
  rt,
  ux,
  wb,
  se,
  doc
}
