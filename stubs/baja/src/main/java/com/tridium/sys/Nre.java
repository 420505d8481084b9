// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.sys;

import java.io.File;

import javax.baja.sys.BStation;

/**
 * The host runtime's boot side: its home folder, the host model, and starting a station.
 * Settings: system properties "niagara.home" and "niagara.hostModel" (default "Workstation").
 */
public final class Nre
{
  private Nre() {}

  public static File getNiagaraHome()
  {
    return new File(System.getProperty("niagara.home", System.getProperty("java.io.tmpdir") + File.separator + "niagara"));
  }

  public static String getHostModel()
  {
    return System.getProperty("niagara.hostModel", "Workstation");
  }

  /** Starts the station: mounts its tree, calls started() and descendantsStarted() on each component, then atSteadyState(). */
  public static void startStation(BStation station) throws Exception
  {
    javax.baja.sys.Sys.startStation(station);
  }

  public static void stopStation()
  {
    javax.baja.sys.Sys.stopStation();
  }

  public static final BootEnv bootEnv = new BootEnv();

  /** How the runtime was booted: this stand-in boots locally. */
  public static final class BootEnv
  {
    public boolean isRemote() { return false; }
  }
}
